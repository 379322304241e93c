/*
 * Checks the Settings submenu screens against a back office started once for the class, each test
 * logging in afresh from the language list as a player or an agent. Helpers type into form fields
 * with the item listener told, read and dismiss alerts as title and text, and wait for screens
 * that a request thread fills before adding Back. Several tests change data on the back office,
 * such as bet settings, a member's lock and credit, and a balance, then reopen the screen to see
 * the stored values.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OtherMenuTest {
	@BeforeAll
	static void start() throws Exception {
		App.backOffice();
		App.start();
	}

	/** Logs in afresh from the language list, as after a restart. */
	static Displayable menu(String user, String pass) {
		App.waitFor(new frmLanguage((SDK168) App.midlet).getClass());
		return App.login(user, pass);
	}

	/** Logs in, opens the other menu from the main menu and picks its row Current[row]. */
	static void open(String user, String pass, int row) {
		App.select(App.row((List) menu(user, pass), mkLang.Current[21]));
		App.select(App.row(App.waitFor(frmOtherMenu.class), mkLang.Current[row]));
	}

	/** Types into item i of the form shown; its item listener hears it as from the keypad. */
	static void type(int i, String text) {
		TextField f = (TextField) ((Form) App.screen()).get(i);
		f.setString(text);
		// setString alone does not reach the item listener, and some forms add or remove commands
		// from it, as the Search, Save and Transfer checks show.
		f.notifyStateChanged();
	}

	/** Dismisses the Alert shown; returns its title and text. */
	static String dismiss() {
		Alert a = App.waitFor(Alert.class);
		App.access().commandAction(Alert.DISMISS_COMMAND, a);
		// Joined as title:text, so callers check the title with startsWith and the text with
		// endsWith.
		return a.getTitle() + ":" + a.getString();
	}

	static String content(int title) {
		frmContent c = App.waitFor(frmContent.class);
		assertEquals(mkLang.Current[title], c.getTitle());
		return c.mContent.getText();
	}

	/** Waits for a screen that a request thread shows before filling it, until Load has ended. */
	static <T extends Displayable> T loaded(Class<T> type) {
		T d = App.waitFor(type);
		// Back is added only once loading ends; the extra 50 ms leaves time for the last of the
		// filling.
		while (App.command(d, mkLang.Current[5]) == null)
			App.sleep(20);
		App.sleep(50);
		return d;
	}

	static ChoiceGroup choice(int i) {
		return (ChoiceGroup) ((Form) App.screen()).get(i);
	}

	@Test
	void showFlagsOfTheLoginAddBetSettingsAccountsAndTransferRows() {
		App.select(App.row((List) menu("PL01", "1111"), mkLang.Current[21]));
		List other = App.waitFor(frmOtherMenu.class);
		// App.row fails with an AssertionError when no row has the text, so this checks that the
		// three rows are there.
		for (int n : new int[] { 25, 31, 32 })
			App.row(other, mkLang.Current[n]);
		// With ShowTransfer set to "0", the other menu built next has one row fewer and no
		// transfer row.
		mkSystem.Setting.ShowTransfer = "0";
		App.fire(mkLang.Current[5]);
		App.select(App.row(App.waitFor(frmMenu.class), mkLang.Current[21]));
		assertEquals(other.size() - 1, App.waitFor(frmOtherMenu.class).size());
		assertThrows(AssertionError.class, () -> App.row((List) App.screen(), mkLang.Current[32]));
	}

	@Test
	void meaningHotNumbersAndHelpShowTheReplyAndAnEmptyReplyIsNoContent() throws Exception {
		open("PL01", "1111", 114);
		App.waitFor(frmMean.class);
		// Search is absent until the field holds text.
		assertNull(App.command(App.screen(), mkLang.Current[53]));
		type(0, "1234");
		App.fire(mkLang.Current[53]);
		assertEquals("1234 Dragon", content(114));
		App.fire(mkLang.Current[5]);
		App.waitFor(frmMean.class);
		// A blank number gets a reply with nothing to show, so an alert comes instead of the
		// content screen.
		type(0, " ");
		App.fire(mkLang.Current[53]);
		assertEquals(mkLang.Current[45] + ":" + mkLang.Current[127], dismiss());
		App.waitFor(frmMean.class);
		App.fire(mkLang.Current[5]);
		App.select(App.row(App.waitFor(frmOtherMenu.class), mkLang.Current[115]));
		assertTrue(content(115).contains(mkSystem.DrawDate));
		App.fire(mkLang.Current[5]);
		App.select(App.row(App.waitFor(frmOtherMenu.class), mkLang.Current[117]));
		// The help text is the stub data's lines starting "help ", each with those five characters
		// cut off, joined by newlines.
		assertEquals(Files.readAllLines(Paths.get("stubs/server/data.txt")).stream().filter(l -> l.startsWith("help "))
				.map(l -> l.substring(5)).collect(Collectors.joining("\n")), content(117));
	}

	@Test
	void fontSettingsAreKeptUsedAtOnceAndTheBetFormPicksTheBuyScreen() {
		open("PL01", "1111", 116);
		Form f = App.waitFor(frmPrintFont.class);
		int[] pick = { 0, 0, 1, 1 }; // medium, normal, large print, extended table
		for (int i = 0; i < 4; i++)
			choice(i).setSelectedIndex(pick[i], true);
		App.fire(mkLang.Current[5]);
		App.select(App.row(App.waitFor(frmOtherMenu.class), mkLang.Current[116]));
		// A new form is built on reopening, so its choices come from storage, not from the old
		// object.
		assertNotSame(f, App.waitFor(frmPrintFont.class));
		for (int i = 0; i < 4; i++)
			assertEquals(pick[i], choice(i).getSelectedIndex());
		App.fire(mkLang.Current[5]);
		App.select(App.row(App.waitFor(frmOtherMenu.class), mkLang.Current[117]));
		// The next screen's font already follows choices 0 and 1, with no restart.
		Font font = App.waitFor(frmContent.class).mContent.getFont();
		assertEquals(Font.SIZE_MEDIUM, font.getSize());
		assertEquals(Font.STYLE_PLAIN, font.getStyle());
		App.fire(mkLang.Current[5]);
		App.waitFor(frmOtherMenu.class);
		App.fire(mkLang.Current[5]);
		App.select(App.row(App.waitFor(frmMenu.class), mkLang.Current[130] + " (MYR)"));
		// Choice 3 at index 1 makes the buy row open mkTableEx.
		App.waitFor(mkTableEx.class);
	}

	@Test
	void betSettingsOfAPlayerAreSavedWithItsPasswordAndTheBuyGridStartsWithTheNewFormat() {
		// Puts the buy screen back to the one at index 0, so the check at the end reads the saved
		// format whatever an earlier test left.
		mkBet.SetBetForm(0);
		open("PL01", "1111", 25);
		Form f = loaded(frmBetCustomize.class);
		App.key(Canvas.DOWN);
		assertEquals("PL01", ((TextField) f.get(0)).getString());
		choice(1).setSelectedIndex(1, true);
		// Save is hidden until the password in item 6 is typed.
		assertNull(App.command(f, mkLang.Current[52]));
		type(6, "1111");
		App.fire(mkLang.Current[52]);
		assertTrue(dismiss().startsWith(mkLang.Current[45]));
		App.select(App.row(App.waitFor(frmOtherMenu.class), mkLang.Current[25]));
		// A new form again, with choice 1 as saved.
		assertNotSame(f, loaded(frmBetCustomize.class));
		assertEquals(1, choice(1).getSelectedIndex());
		App.fire(mkLang.Current[5]);
		App.waitFor(frmOtherMenu.class);
		App.fire(mkLang.Current[5]);
		App.select(App.row(App.waitFor(frmMenu.class), mkLang.Current[130] + " (MYR)"));
		assertEquals("D", App.waitFor(mkTable.class).Cell[0][0].CellText);
	}

	@Test
	void anAgentPicksTheMemberToSetAndAWrongPasswordIsRefused() {
		open("AG01", "1234", 25);
		// An agent first gets the member list and picks PL02 from it.
		App.select(App.row(loaded(frmUserList.class), "PL02"));
		loaded(frmBetCustomize.class);
		App.key(Canvas.DOWN);
		assertEquals(1, choice(1).getSelectedIndex());
		choice(1).setSelectedIndex(0, true);
		type(6, "9999");
		App.fire(mkLang.Current[52]);
		// A wrong password keeps the form open for another try; the agent's own password is then
		// accepted.
		assertTrue(dismiss().startsWith(mkLang.Current[8]));
		App.waitFor(frmBetCustomize.class);
		type(6, "1234");
		App.fire(mkLang.Current[52]);
		assertTrue(dismiss().startsWith(mkLang.Current[45]));
		App.select(App.row(loaded(frmUserList.class), "PL02"));
		App.waitFor(frmBetCustomize.class);
		assertEquals(0, choice(1).getSelectedIndex());
		App.fire(mkLang.Current[5]);
		App.waitFor(frmUserList.class);
		App.fire(mkLang.Current[5]);
		App.select(App.row(App.waitFor(frmOtherMenu.class), mkLang.Current[25]));
		App.select(App.row(loaded(frmUserList.class), "PL02"));
		App.waitFor(frmBetCustomize.class);
		assertEquals(0, choice(1).getSelectedIndex());
	}

	@Test
	void anAgentLocksAMemberAndSetsItsCreditAndTheLockedMemberCannotLogIn() {
		open("AG01", "1234", 31);
		// Rows read "id - name"; the same index is used after the list is shown again.
		int i = App.row(loaded(frmUserList.class), "PL02 - Bala");
		App.select(i);
		frmAccManager f = App.waitFor(frmAccManager.class);
		assertEquals("2000.00", f.tfCredit.getString());
		assertEquals(0, f.mCgStatus.getSelectedIndex());
		f.mCgStatus.setSelectedIndex(1, true);
		f.tfCredit.setString("3000");
		App.fire(mkLang.Current[39]);
		assertTrue(dismiss().startsWith(mkLang.Current[45]));
		App.waitFor(frmUserList.class);
		App.select(i);
		frmAccManager g = App.waitFor(frmAccManager.class);
		assertNotSame(f, g);
		assertEquals("3000", g.tfCredit.getString());
		assertEquals(1, g.mCgStatus.getSelectedIndex());
		// PL02 is now refused at login, shown as an alert titled Current[8].
		assertEquals(mkLang.Current[8], ((Alert) menu("PL02", "2222")).getTitle());
	}

	@Test
	void aTransferNeedsTheTypedPasswordAndShowsTheReplyThenTheNewBalanceAndTheHistory() {
		open("AG01", "1234", 32);
		int i = App.row(loaded(frmUserList.class), "PL01 - 100.00");
		App.select(i);
		assertEquals("100.00", App.waitFor(frmTransfer.class).tfBalance.getString());
		type(2, "50");
		// Transfer is hidden until the password in item 3 is typed.
		assertNull(App.command(App.screen(), mkLang.Current[32]));
		type(3, "9999");
		App.fire(mkLang.Current[32]);
		assertTrue(dismiss().startsWith(mkLang.Current[8]));
		App.waitFor(frmTransfer.class);
		type(3, "1234");
		App.fire(mkLang.Current[32]);
		assertTrue(content(32).contains("PL01 balance 150.00"));
		App.fire(mkLang.Current[5]);
		// The row now shows 100.00 plus 50, written as 150.0.
		assertEquals("PL01 - 150.0", App.waitFor(frmUserList.class).getString(i));
		App.fire(mkLang.Current[78]);
		assertTrue(content(32).contains("AG01 to PL01 50.00 balance 150.00"));
	}
}
