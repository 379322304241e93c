/*
 * Logs in once as PL01, places one MYR and one SGD order, and compares each report screen's text
 * with the back office's fixed replies; each test starts again from the saved main menu.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

import org.junit.jupiter.api.*;

/** Results, strike, report, statistics and profile of a player, on the orders placed first. */
class ReportTest {
	static List menu;
	static String[] L;

	@BeforeAll
	static void loginAndBuy() throws Exception {
		App.start();
		App.backOffice();
		menu = (List) App.login("PL01", "1111");
		L = mkLang.Current;
		App.buy("MYR", -1, "#15\n1234#2#1\n1111#5"); // 1234 is the 1st prize of draw type 1
		App.buy("SGD", -1, "#15\n5678#3"); // 5678 the 2nd
	}

	@BeforeEach
	void showMenu() {
		// The saved menu is set current directly, whatever screen the last test left.
		Display.getDisplay(App.midlet).setCurrent(menu);
		App.waitFor(frmMenu.class);
	}

	/** Opens the menu row, fires Submit on its form and gives the text shown. */
	static String submit(int row) {
		App.select(App.row(menu, L[row]));
		// Submit is added once the form is ready, so it is waited for before firing.
		App.until(() -> App.command(App.screen(), L[79]) != null);
		App.fire(L[79]);
		return App.waitFor(frmContent.class).mContent.getText();
	}

	@Test
	void resultsOfADrawTypeOrTheServersMessageForNone() {
		App.select(App.row(menu, L[18]));
		frmResult form = App.waitFor(frmResult.class);
		form.mDrawType.setString("2");
		App.fire(L[79]);
		// Draw type 2 has a result; type 3 gets the server's message in an alert.
		assertEquals("Result 2024-06-15\nDraw 2\n1st 4321\n2nd 8765", App.waitFor(frmContent.class).mContent.getText());
		App.fire(L[5]);
		App.waitFor(frmResult.class);
		form.mDrawType.setString("3");
		App.fire(L[79]);
		assertEquals("No result for 2024-06-15", App.alert());
	}

	@Test
	void strikeShowsTheLinesThatHitAndTheirWin() {
		// 7500.00 and 3000.00 give the total 10500.00.
		assertEquals("Strike 2024-06-15 PL01\n100001 PL01 MYR 1234#2#1 Draw 1 1st = 7500.00\n100002 PL01 SGD 5678#3 Draw 1 2nd = 3000.00"
				+ "\nTotal win 10500.00", submit(17));
	}

	@Test
	void reportSumsTheOrdersByCurrencyAndTheRadioRefusingAnSmsIsShown() {
		// MYR sales are the amounts 2 + 1 + 5 = 8.00, and commission at 8% is 0.64, leaving 7.36;
		// SGD 3.00 gives 0.24 and 2.76.
		assertEquals("Report 2024-06-15 to 2024-06-15\nMYR\nTickets 1 Void 0\nSales 8.00\nCommission 0.64\nNet 7.36"
				+ "\nSGD\nTickets 1 Void 0\nSales 3.00\nCommission 0.24\nNet 2.76", submit(16));
		OtherMenuTest.type(1, "12*3"); // not a phone number: the radio refuses it
		App.fire(L[62]);
		assertEquals(L[105], App.alert());
	}

	@Test
	void statisticsOfEachKind() {
		String[] shown = new String[3];
		for (int kind = 0; kind < 3; kind++) {
			App.select(App.row(menu, L[19]));
			App.waitFor(frmStatisticList.class);
			// The row index picks the kind; showMenu returns to the main menu between runs.
			App.select(kind);
			App.waitFor(frmStatistic.class);
			App.fire(L[79]);
			shown[kind] = App.waitFor(frmContent.class).mContent.getText();
			showMenu();
		}
		// Both orders together: 8.00 + 3.00 = 11.00.
		String end = "\nTickets 2 Total 11.00";
		assertEquals("Statistics B PL01 2024-06-15\n1111 5.00 (1)\n1234 3.00 (1)\n5678 3.00 (1)" + end, shown[0]);
		assertEquals("Statistics F PL01 2024-06-15\nBig 10.00\nSmall 1.00" + end, shown[1]);
		// Kind P lists pages newest first.
		assertEquals("Statistics P PL01 2024-06-15\nPage 2 PL01 #100002 SGD 3.00\nPage 1 PL01 #100001 MYR 8.00" + end, shown[2]);
	}

	@Test
	void profileCountsTheOrders() {
		App.select(App.row(menu, L[20]));
		frmContent profile = App.waitFor(frmContent.class);
		assertEquals(L[20], profile.getTitle());
		assertTrue(profile.mContent.getText().contains("\nTickets 2 Sales 11.00\nAvailable 1989.00"));
	}
}
