/*
 * Drives player PL01 through the bet screens against the back office: grid, extended grid and text
 * bets, receipts, void, SMS, rebuy, refused bets, remarks, row edits, and save and load. Setup
 * runs once: it makes a temp file for sent SMS text, starts the back office and the app, logs in,
 * and keeps the menu List. Before each test the bet form is reset to the grid and that menu is
 * shown, because all tests share one app run and one back office.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.*;

/** Buying as player PL01 (no downline): the three bet forms, receipts, void, SMS, rebuy. */
class BetTest {
	static server.BackOffice office;
	static List menu;
	static File sms;

	@BeforeAll
	static void up() throws Exception {
		// The file's path goes in the "sms.out" property; sent() then looks for the receipt text
		// in that file.
		sms = File.createTempFile("sms", ".out");
		System.setProperty("sms.out", sms.getPath());
		office = App.backOffice();
		App.start();
		menu = (List) App.login("PL01", "1111");
	}

	@BeforeEach
	void toMenu() {
		// Resets to bet form 0 so that a test which picks another form does not change what the
		// next test opens.
		mkBet.SetBetForm(0);
		mkSystem.Dpy((SDK168) App.midlet, menu);
		App.waitFor(frmMenu.class);
	}

	static String L(int i) {
		return mkLang.Current[i];
	}

	/** Picks the MYR buy row. */
	static <T> T buy(Class<T> form) {
		// The buy row's text is language entry 130 followed by " (MYR)".
		App.select(App.row((List) App.screen(), L(130) + " (MYR)"));
		return App.waitFor(form);
	}

	/** Presses the keys for a text of digits and #, then DOWN. */
	static void line(String s) {
		for (char c : s.toCharArray())
			keys(c == '#' ? KEY_POUND : c);
		keys(-2);
	}

	/** Presses the keys and waits till the event thread has handled them. */
	static void keys(int... ks) {
		for (int k : ks)
			App.access().keyPressed(k);
		// Waits once after all the keys, so callers' assertions see every key handled.
		App.settle();
	}

	static void until(String want, Supplier<String> got) {
		// Polls up to 100 times at 50 ms, about 5 s, then asserts, so a timeout reports both the
		// wanted and the received text.
		for (int i = 0; i < 100 && !want.equals(got.get()); i++)
			App.sleep(50);
		assertEquals(want, got.get());
	}

	static frmReceipt bet(String label) {
		App.fire(label);
		return App.waitFor(frmReceipt.class);
	}

	static frmReceipt gridBet(mkTable t, String l) {
		// Moves down once before typing; the typed line must then sit in row 2, column 0.
		keys(-2);
		line(l);
		assertEquals(l, t.Cell[2][0].CellText);
		return bet(L(46));
	}

	/** Waits for the SMS radio to have sent this receipt to this number, and smsIP to have recorded it. */
	@SuppressWarnings("unchecked")
	static void sent(String phone, frmReceipt r) throws Exception {
		// The expected file line is "SMS ", the phone, the receipt text with each newline written
		// as the two characters backslash-n, and a final newline.
		String want = "SMS " + phone + " " + r.mContent.replace("\n", "\\n") + "\n";
		java.lang.reflect.Field f = server.BackOffice.class.getDeclaredField("sms");
		f.setAccessible(true);
		// Reads the back office's private sms record list by reflection; the last record's fields
		// 1 and 2 must become the order id and the phone.
		java.util.List<String[]> rec = (java.util.List<String[]>) f.get(office);
		until(r.mOrderId + " " + phone, () -> rec.isEmpty() ? "" : rec.get(rec.size() - 1)[1] + " " + rec.get(rec.size() - 1)[2]);
		assertTrue(new String(Files.readAllBytes(sms.toPath()), "UTF-8").contains(want));
	}

	@Test
	void gridBetShowsReceiptResetsGridAndKeepsTheBetToLoad() {
		mkTable t = buy(mkTable.class);
		frmReceipt r = gridBet(t, "1234#5");
		assertTrue(r.mContent.startsWith("PL01 Ali\nMYR 2024-06-15\n"), r.mContent);
		assertTrue(r.mContent.endsWith("\n1234#5\nTotal 5.00"), r.mContent);
		// The grid is cleared after a successful bet, which can happen after the receipt shows, so
		// the test waits for it. Back (5) then returns to the grid, and command 97 reloads the
		// last bet.
		until("", () -> t.Cell[2][0].CellText);
		App.fire(L(5));
		App.waitFor(mkTable.class);
		App.fire(L(97));
		assertEquals("1234#5", t.Cell[2][0].CellText);
	}

	@Test
	void extendedGridFromFontSettingsBetsTheAmountColumns() {
		App.select(App.row(menu, L(21)));
		// Opens the font settings from the other menu; the test sets item 3 to index 1, which
		// makes buy open mkTableEx, then presses back twice to reach the menu.
		App.select(App.row(App.waitFor(frmOtherMenu.class), L(116)));
		((ChoiceGroup) App.waitFor(frmPrintFont.class).get(3)).setSelectedIndex(1, true);
		App.fire(L(5));
		App.waitFor(frmOtherMenu.class);
		App.fire(L(5));
		App.waitFor(frmMenu.class);
		mkTableEx t = buy(mkTableEx.class);
		assertEquals("Big", t.Header[1]);
		assertNotNull(App.command(t, L(46) + " (" + L(139) + ")"));
		// Column 1 gets "2", "#", "5", which shows as "2.5".
		keys(-2, KEY_NUM1, KEY_NUM2, KEY_NUM3, KEY_NUM4, -4, KEY_NUM2, KEY_POUND, KEY_NUM5, -4, KEY_NUM1);
		keys(-2, KEY_NUM1, KEY_NUM2, KEY_NUM3, -4, KEY_NUM4, -4, KEY_NUM5);
		assertEquals("2.5", t.Cell[2][1].CellText);
		frmReceipt r = bet(L(46));
		// Total worked out: row one 2.5 + 1 = 3.5, row two 4 + 5 = 9, giving 12.50. The amount 2.5
		// appears in the line as "2*5".
		assertTrue(r.mContent.endsWith("\n1234#2*5#1###\n123#4#5\nTotal 12.50"), r.mContent);
		until("", () -> t.Cell[2][0].CellText);
		App.fire(L(5));
		App.waitFor(mkTableEx.class);
		App.fire(L(97));
		assertEquals("1234 2.5 1 123 4 5", t.Cell[2][0].CellText + " " + t.Cell[2][1].CellText + " " + t.Cell[2][2].CellText
				+ " " + t.Cell[3][0].CellText + " " + t.Cell[3][3].CellText + " " + t.Cell[3][4].CellText);
		// After the reload, row 0 is reached with UP, and two quick presses of 3 must give "#D".
		keys(-1, KEY_NUM3, KEY_NUM3);
		assertEquals("#D", t.Cell[0][0].CellText);
	}

	@Test
	void textFormBets() {
		mkBet.SetBetForm(2);
		TextField f = (TextField) buy(frmBet.class).get(0);
		assertEquals("#15\n", f.getString());
		f.setString(f.getString() + "5678#2\n1357#1");
		frmReceipt r = bet(L(46));
		assertTrue(r.mContent.endsWith("\n5678#2\n1357#1\nTotal 3.00"), r.mContent);
		App.fire(L(5));
		assertEquals("#15\n", ((TextField) App.waitFor(frmBet.class).get(0)).getString());
	}

	@Test
	void voidAsksThePinThenMarksTheReceiptVoid() {
		frmReceipt r = gridBet(buy(mkTable.class), "2468#1");
		App.fire(L(63));
		// The PIN is typed as 1235, then -8 removes the last digit and 4 is typed, so the void
		// goes through with 1234.
		keys(KEY_NUM1, KEY_NUM2, KEY_NUM3, KEY_NUM5);
		assertNull(App.command(r, L(63)));
		keys(-8, KEY_NUM4);
		App.fire(L(63));
		// The void updates the receipt in the background, so the test waits for its text to start
		// with "VOID" and then checks mStatus 1 and the added command 64.
		until("VOID", () -> r.mContent.substring(0, 4));
		assertEquals(1, r.mStatus);
		assertNotNull(App.command(r, L(64)));
	}

	@Test
	void smsToAPickedPhoneReachesTheRadioAndSmsIP() throws Exception {
		frmReceipt r = gridBet(buy(mkTable.class), "1111#2");
		// Command 102 opens the phone entry, 38 confirms it, and 62 on the receipt sends the SMS.
		App.fire(L(102));
		((TextField) App.waitFor(frmPhoneEntry.class).get(0)).setString("0123456789");
		App.fire(L(38));
		App.waitFor(frmReceipt.class);
		App.fire(L(62));
		sent("0123456789", r);
	}

	@Test
	void aPhoneLineInTheBetSendsTheReceiptBySmsByItself() throws Exception {
		mkTable t = buy(mkTable.class);
		keys(-2);
		line("1212#1");
		App.fire(L(102));
		((TextField) App.waitFor(frmPhoneEntry.class).get(0)).setString("0198765432");
		App.fire(L(38));
		App.waitFor(mkTable.class);
		// Here the phone entry writes the number into the grid's next row, and betting then sends
		// the SMS without another command.
		assertEquals("0198765432", t.Cell[3][0].CellText);
		frmReceipt r = bet(L(46));
		sent("0198765432", r);
	}

	@Test
	void aPhoneLineInTheExtendedGridSendsTheReceiptBySmsByItself() throws Exception {
		mkBet.SetBetForm(1);
		mkTableEx t = buy(mkTableEx.class);
		keys(-2, KEY_NUM1, KEY_NUM2, KEY_NUM3, KEY_NUM4, -4, KEY_NUM1, -2);
		App.menu(L(102));
		((TextField) App.waitFor(frmPhoneEntry.class).get(0)).setString("0133334444");
		App.fire(L(38));
		App.waitFor(mkTableEx.class);
		assertEquals("0133334444", t.Cell[3][0].CellText);
		sent("0133334444", bet(L(46)));
	}

	@Test
	void rebuyLoadsTheOrderLinesAndItsReceiptReturnsToReprint() {
		gridBet(buy(mkTable.class), "9876#3");
		App.fire(L(5));
		App.waitFor(mkTable.class);
		// Goes back from the grid (104) to the menu and opens reprint (row 13). Command 79 shows
		// the receipt, and command 64 loads its lines into a new grid.
		App.fire(L(104));
		App.select(App.row(App.waitFor(frmMenu.class), L(13)));
		frmReprint p = App.waitFor(frmReprint.class);
		App.fire(L(79));
		App.waitFor(frmReceipt.class);
		App.fire(L(64));
		mkTable t = App.waitFor(mkTable.class);
		assertEquals("9876#3", t.Cell[2][0].CellText);
		frmReceipt r = bet(L(46));
		assertTrue(r.mContent.endsWith("\n9876#3\nTotal 3.00"), r.mContent);
		App.fire(L(5));
		// Back from the rebuy's receipt must reach the same frmReprint instance, whose page field
		// must now hold mkSystem.LastPage.
		assertSame(p, App.waitFor(frmReprint.class));
		assertEquals(Integer.toString(mkSystem.LastPage), p.mPageNo.getString());
	}

	@Test
	void aRefusedBetShowsTheServerMessageAndKeepsTheLines() {
		mkTable t = buy(mkTable.class);
		keys(-2);
		line("1234#5000");
		App.fire(L(46));
		// 5000 exceeds PL01's credit limit of 2000.00. The refusal shows the server's message, and
		// the grid keeps the line.
		assertTrue(App.alert().startsWith("Credit limit 2000.00 of PL01 exceeded"));
		assertEquals("1234#5000", t.Cell[2][0].CellText);
	}

	@Test
	void betWithRemark() {
		mkTable t = buy(mkTable.class);
		keys(-2);
		line("4321#1");
		App.fire(L(46) + " (" + L(139) + ")");
		((TextField) App.waitFor(frmRemarkEntry.class).get(0)).setString("x&y=1");
		frmReceipt r = bet(L(46));
		assertTrue(r.mContent.endsWith("\n4321#1\nRemarks x&y=1\nTotal 1.00"), r.mContent);
	}

	@Test
	void multiTapGivesDInRow0AndPlusOnTheStarKey() {
		mkTable t = buy(mkTable.class);
		// Two quick presses cycle a key's character: 3 gives "3" then "D", and * gives "*" then
		// "+".
		keys(-1, -8, -8, KEY_NUM3, KEY_NUM3);
		assertEquals("#D", t.Cell[0][0].CellText);
		// The 700 ms pause ends the multi-tap, so the next press of 3 appends "3" instead of
		// cycling.
		App.sleep(700);
		keys(KEY_NUM3, -2, -2, KEY_STAR, KEY_STAR);
		assertEquals("+", t.Cell[2][0].CellText);
		assertEquals("#D3", t.Cell[0][0].CellText);
		App.sleep(700);
		keys(KEY_STAR);
		assertEquals("+*", t.Cell[2][0].CellText);
	}

	@Test
	void insertAndDeleteRowsAskBeforeLosingText() {
		mkTable t = buy(mkTable.class);
		keys(-2);
		line("1111#1");
		line("2222#2");
		keys(-1);
		// Command 106 inserts a blank row at the cursor (row 3), which moves "2222#2" from row 3
		// to row 4.
		App.menu(L(106));
		assertEquals("", t.Cell[3][0].CellText);
		assertEquals("2222#2", t.Cell[4][0].CellText);
		// 26 DOWN presses from row 3 reach row 29, the last row, where "9" is typed. The DOWN
		// after it leaves the cursor there, so 26 UP presses return to row 3.
		for (int i = 0; i < 26; i++)
			keys(-2);
		line("9");
		for (int i = 0; i < 26; i++)
			keys(-1);
		// An insert would push row 29's text off the grid, so the grid asks first (entry 109).
		// Command 101 keeps the rows, and command 100 inserts the row and drops the "9".
		App.menu(L(106));
		assertEquals(L(109), App.alert());
		App.fire(L(101));
		App.waitFor(mkTable.class);
		assertEquals("2222#2", t.Cell[4][0].CellText);
		App.menu(L(106));
		App.alert();
		App.fire(L(100));
		App.waitFor(mkTable.class);
		assertEquals("2222#2", t.Cell[5][0].CellText);
		assertEquals("", t.Cell[29][0].CellText);
		// Two deletes at row 3 remove the two blank rows, which lifts "2222#2" back to row 3.
		App.menu(L(107));
		App.menu(L(107));
		assertEquals("2222#2", t.Cell[3][0].CellText);
		App.menu(L(107));
		// Deleting a row that holds text asks first (entry 110), and command 100 confirms the
		// delete.
		assertEquals(L(110), App.alert());
		App.fire(L(100));
		assertEquals("", t.Cell[3][0].CellText);
	}

	@Test
	void saveClearAllLoadAndAutoPrintToggle() {
		mkTable t = buy(mkTable.class);
		keys(-2);
		line("5555#5");
		// Command 52 saves the lines and command 103 clears the grid, after which 97 must restore
		// them.
		App.fire(L(52));
		App.fire(L(103));
		assertEquals("", t.Cell[2][0].CellText);
		App.fire(L(97));
		assertEquals("5555#5", t.Cell[2][0].CellText);
		// Command 47 sets auto-print to "1" and command 95 sets it back to "0". After that,
		// command 47 must be offered again.
		App.fire(L(47));
		assertEquals("1", mkPrinter.GetAutoStatus());
		App.fire(L(95));
		assertEquals("0", mkPrinter.GetAutoStatus());
		assertNotNull(App.command(t, L(47)));
	}
}
