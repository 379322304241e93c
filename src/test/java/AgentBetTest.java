/*
 * Checks that agent AG01's bets land under the member picked from the member list. The app starts
 * and logs in once, and the menu List is kept. member() then sets the bet form, shows that menu
 * again, picks the MYR buy row, selects the row whose text starts with the id, and waits for the
 * expected grid form.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.List;

import org.junit.jupiter.api.*;

/** Agent AG01 buys for its members through frmUserList. */
class AgentBetTest {
	static List menu;

	@BeforeAll
	static void up() throws Exception {
		App.backOffice();
		App.start();
		menu = (List) App.login("AG01", "1234");
	}

	/** From the menu, buys for this member in this bet form. */
	static <T> T member(String id, int betForm, Class<T> form) {
		mkBet.SetBetForm(betForm);
		mkSystem.Dpy((SDK168) App.midlet, menu);
		App.waitFor(frmMenu.class);
		List users = BetTest.buy(frmUserList.class);
		// If no row matches the id, nothing is selected, and waitFor fails after its 15 s limit.
		for (int i = 0; i < users.size(); i++)
			if (users.getString(i).startsWith(id + " - "))
				App.select(i);
		return App.waitFor(form);
	}

	@Test
	void aGridBetForAMemberIsStoredUnderTheMember() {
		frmReceipt r = BetTest.gridBet(member("PL01", 0, mkTable.class), "1234#5");
		assertTrue(r.mContent.startsWith("PL01 Ali\n"), r.mContent);
	}

	@Test
	void theExtendedGridForAMemberHasTheMembersColumns() {
		mkTableEx t = member("PL02", 1, mkTableEx.class);
		assertArrayEquals(new String[] { "", "B", "S", "A", "C", "ABC" }, t.Header);
		BetTest.keys(-2, KEY_NUM5, KEY_NUM6, KEY_NUM7, KEY_NUM8, -4, KEY_NUM2);
		frmReceipt r = BetTest.bet(BetTest.L(46));
		assertTrue(r.mContent.startsWith("PL02 Bala\n"), r.mContent);
		// The receipt's last line must be the typed row as the server records it, followed by the
		// total.
		assertTrue(r.mContent.endsWith("\n5678#2####\nTotal 2.00"), r.mContent);
	}
}
