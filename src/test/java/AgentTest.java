import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.jupiter.api.Test;

/** An agent's ticket screens open for the member picked from the member list. */
class AgentTest {
	static List menu;
	static String[] L;

	/** Menu row, then the member list's row, then the command of the form it opens; gives the text shown. */
	static String forMember(int row, int member, String command) {
		App.select(App.row(menu, L[row]));
		App.waitFor(frmUserList.class);
		App.select(member);
		if (row == 19) { // statistics: by number
			App.waitFor(frmStatisticList.class);
			App.select(0);
		}
		App.until(() -> App.command(App.screen(), command) != null);
		App.fire(command);
		App.until(() -> App.screen() instanceof frmReceipt || App.screen() instanceof frmContent);
		Displayable d = App.screen();
		Display.getDisplay(App.midlet).setCurrent(menu);
		App.waitFor(frmMenu.class);
		return d instanceof frmContent ? ((frmContent) d).mContent.getText() : ((frmReceipt) d).mPages[0];
	}

	@Test
	void eachScreenShowsThePickedMembersOrders() throws Exception {
		App.start();
		App.backOffice();
		menu = (List) App.login("AG01", "1234");
		L = mkLang.Current;
		App.buy("MYR", 0, "#15\n1234#2"); // for PL01 - Ali
		App.buy("SGD", 1, "#15\n5678#3"); // for PL02 - Bala
		String ticket = "PL01 Ali\nMYR 2024-06-15\nOrder 100001 Page 1\n#15\n1234#2\nTotal 2.00";
		assertEquals(ticket, forMember(13, 0, L[79])); // modes 2 and 8 list the members only
		assertEquals(ticket, forMember(14, 0, L[14]));
		assertEquals(ticket, forMember(15, 1, L[85])); // modes 5, 6 and 7 list the agent first
		assertEquals("Strike 2024-06-15 PL01\n100001 PL01 MYR 1234#2 Draw 1 1st = 5000.00\nTotal win 5000.00", forMember(17, 1, L[79]));
		assertEquals("Statistics B PL01 2024-06-15\n1234 2.00 (1)\nTickets 1 Total 2.00", forMember(19, 1, L[79]));
	}
}
