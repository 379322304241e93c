/*
 * Logs in once, then before each test swaps in a new back office with no orders and shows the
 * saved main menu, so every test numbers its orders from 100001 and page 1. Tests buy through
 * App.buy, then open the reprint, void and bet history forms and read the receipt by title and
 * current page. voidWithPassword types the password key by key and checks that Void appears only
 * with the full password.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.*;

/** Tickets, void and bet history of a player, on orders each test places first. */
class TicketTest {
	static server.BackOffice office;
	static List menu;
	static String[] L;

	@BeforeAll
	static void login() throws Exception {
		App.start();
		office = App.backOffice();
		menu = (List) App.login("PL01", "1111");
		L = mkLang.Current;
	}

	@BeforeEach
	void freshOffice() throws Exception { // no orders yet
		office.stop();
		office = App.backOffice();
		Display.getDisplay(App.midlet).setCurrent(menu);
		App.waitFor(frmMenu.class);
	}

	static <T> T open(int row, Class<T> form) {
		App.select(App.row(menu, L[row]));
		return App.waitFor(form);
	}

	static frmReceipt send(String command) {
		App.fire(command);
		return App.waitFor(frmReceipt.class);
	}

	static String shown(frmReceipt r) {
		// Empty while another screen is shown, so waits on it can't match a receipt that is not
		// current.
		return App.screen() != r ? "" : r.getTitle() + "|" + r.mPages[r.mCurrentPage];
	}

	/** In the receipt's password mode: Void shows only while the password is typed; fires it. */
	static void voidWithPassword(frmReceipt r) {
		// Trace: after 1, 2, 3 nothing is awaited; after 4 Void must appear; -8 leaves 123 and
		// Void must go; the last 4 brings it back.
		for (int key : new int[] { '1', '2', '3', '4', -8, '4' }) { // -8 clears the last digit
			App.access().keyPressed(key);
			if (key > '3')
				App.until(() -> App.command(r, L[63]) != null);
			else if (key < 0)
				App.until(() -> App.command(r, L[63]) == null);
		}
		App.fire(L[63]);
		// Voiding is done when the current page shows VOID.
		App.until(() -> shown(r).contains("VOID"));
	}

	@Test
	void reprintFindsThePageOrNumberPagesReceiptsThenVoidsAndRebuys() {
		App.buy("MYR", -1, "#15\n1234#2#1");
		App.buy("SGD", -1, "#15\n5678#3");
		frmReprint form = open(13, frmReprint.class);
		assertEquals("2", form.mPageNo.getString()); // the last page bought
		frmReceipt r = send(L[79]);
		assertEquals(L[13] + "|PL01 Ali\nSGD 2024-06-15\nOrder 100002 Page 2\n#15\n5678#3\nTotal 3.00", shown(r));
		App.fire(L[5]);
		App.waitFor(frmReprint.class);
		form.mPageNo.setString("");
		form.mBetNum.setString("1234");
		assertTrue(shown(send(L[79])).startsWith(L[13] + "|PL01 Ali\nMYR 2024-06-15\nOrder 100001"));
		App.fire(L[5]);
		App.waitFor(frmReprint.class);
		form.mBetNum.setString("");
		frmReceipt all = send(L[79]); // every page of the draw date, newest first
		assertTrue(shown(all).startsWith("1/2 " + L[129] + "|PL01 Ali\nSGD"));
		App.key(Canvas.RIGHT);
		// RIGHT moves to page 2/2, the older order, where Void must be offered.
		App.until(() -> shown(all).startsWith("2/2 " + L[129] + "|PL01 Ali\nMYR") && App.command(all, L[63]) != null);
		App.fire(L[63]);
		voidWithPassword(all);
		// Current[64] reopens the bet form with the voided page's lines, which are then bought
		// again.
		App.fire(L[64]);
		assertEquals("#15\n1234#2#1", ((TextField) App.waitFor(frmBet.class).get(0)).getString());
		App.fire(L[46]);
		// Any receipt other than the list counts as the new one.
		App.until(() -> App.screen() instanceof frmReceipt && App.screen() != all);
		assertTrue(shown((frmReceipt) App.screen()).contains("Order 100003 Page 3\n#15\n1234#2#1"));
		// The reprint form object is updated to the new last page.
		assertEquals("3", form.mPageNo.getString());
	}

	@Test
	void voidTakesThePasswordAndTheVoidListFetchesTheNextPageFromTheServer() {
		App.buy("MYR", -1, "#15\n1234#2");
		App.buy("SGD", -1, "#15\n5678#2");
		frmVoid form = open(14, frmVoid.class);
		for (String page : new String[] { "1", "2" }) {
			form.mPageNo.setString(page);
			frmReceipt r = send(L[14]);
			assertEquals(1, App.commands(r).size()); // Back only
			voidWithPassword(r);
			assertTrue(shown(r).contains("Order 10000" + page + " Page " + page));
			App.fire(L[5]);
			App.waitFor(frmVoid.class);
		}
		assertNull(App.command(send(L[14]), L[63])); // already void
		App.fire(L[5]);
		App.waitFor(frmVoid.class);
		frmReceipt r = send(L[87]);
		assertTrue(shown(r).startsWith(L[14] + "|VOID\nPL01 Ali\nSGD"));
		App.key(Canvas.RIGHT);
		// LEFT steps back to page 1/2.
		App.until(() -> shown(r).startsWith("2/2 " + L[129] + "|VOID\nPL01 Ali\nMYR"));
		App.key(Canvas.LEFT);
		App.until(() -> shown(r).startsWith("1/2 " + L[129] + "|VOID\nPL01 Ali\nSGD"));
	}

	@Test
	void betHistoryPagesReceiptsAndNumbersFromTheServer() {
		String lines = "#15";
		// Eleven numbers, 1000 to 1010, in one MYR order.
		for (int n = 1000; n <= 1010; n++)
			lines += "\n" + n + "#1";
		App.buy("MYR", -1, lines);
		App.buy("SGD", -1, "#15\n1000#5");
		App.buy("MYR", -1, "#15\n1000#2");
		frmBetHistory form = open(15, frmBetHistory.class);
		form.mCurrency.setSelectedIndex(1, true); // MYR only
		frmReceipt r = send(L[85]);
		assertTrue(shown(r).startsWith(L[15] + "|PL01 Ali\nMYR 2024-06-15\nOrder 100003"));
		App.key(Canvas.RIGHT);
		App.until(() -> shown(r).startsWith("2/2 " + L[129] + "|PL01 Ali\nMYR 2024-06-15\nOrder 100001"));
		App.fire(L[5]);
		App.waitFor(frmBetHistory.class);
		App.fire(L[86]);
		frmContent numbers = App.waitFor(frmContent.class);
		// 1000 adds 1 and 2 from the two MYR orders; the SGD 5 is left out.
		assertTrue(numbers.mContent.getText().startsWith("Page 1/2\n1000 = 3.00 (2)\n1001 = 1.00 (1)"));
		App.fire(L[65]);
		// Page 2 holds only 1010, so page 1 has the other ten.
		App.until(() -> numbers.mContent.getText().equals("Page 2/2\n1010 = 1.00 (1)") && App.screen() == numbers);
		App.fire(L[65]);
		assertEquals("No more pages", App.alert());
	}

	@Test
	void withNoOrderTheScreensShowTheServersMessage() {
		// Each job is a menu row index, a command index and the expected server message.
		String[][] jobs = { { "13", "79", "No ticket found" }, { "14", "87", "No ticket found" }, { "15", "86", "No bet found" } };
		for (String[] job : jobs) {
			App.select(App.row(menu, L[Integer.parseInt(job[0])]));
			App.until(() -> App.command(App.screen(), L[Integer.parseInt(job[1])]) != null);
			App.fire(L[Integer.parseInt(job[1])]);
			assertEquals(job[2], App.alert());
			Display.getDisplay(App.midlet).setCurrent(menu);
			App.waitFor(frmMenu.class);
		}
	}
}
