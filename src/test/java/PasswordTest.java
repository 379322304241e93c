/*
 * Tests the change password form of the other menu: refusals made on the phone, a change that
 * later logins follow, and a password with an ampersand after login.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.Alert;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PasswordTest {
	@BeforeAll
	static void start() throws Exception {
		App.backOffice();
		App.start();
	}

	@Test
	void anEmptyFieldAWrongOldPasswordOrAnUnlikeRepeatIsRefusedBeforeSending() {
		OtherMenuTest.open("PL02", "2222", 24);
		// Each case is old, new and repeated password, then the index of the expected alert text;
		// items 1 to 3 take the three passwords.
		String[][] cases = { { "", "3333", "3333", "7" }, { "2222", "3333", "", "7" }, { "1111", "3333", "3333", "43" },
				{ "2222", "3333", "4444", "43" } };
		for (String[] c : cases) {
			App.waitFor(frmPassword.class);
			for (int i = 0; i < 3; i++)
				OtherMenuTest.type(i + 1, c[i]);
			App.fire(mkLang.Current[39]);
			assertTrue(OtherMenuTest.dismiss().endsWith(":" + mkLang.Current[Integer.parseInt(c[3])]));
		}
	}

	@Test
	void theNewPasswordIsSentAndThenLogsIn() {
		OtherMenuTest.open("PL01", "1111", 24);
		App.waitFor(frmPassword.class);
		String[] typed = { "1111", "5555", "5555" };
		for (int i = 0; i < 3; i++)
			OtherMenuTest.type(i + 1, typed[i]);
		App.fire(mkLang.Current[39]);
		assertTrue(OtherMenuTest.dismiss().startsWith(mkLang.Current[45]));
		// The old password now fails with an alert, and the new one logs in.
		assertInstanceOf(Alert.class, OtherMenuTest.menu("PL01", "1111"));
		assertInstanceOf(frmMenu.class, OtherMenuTest.menu("PL01", "5555"));
	}

	@Test
	void aPasswordWithAnAmpersandIsSentWholeAfterLogin() {
		App.waitFor(new frmLanguage((SDK168) App.midlet).getClass());
		App.select(0);
		App.waitFor(frmLogin.class);
		// Letters mode is chosen on this login form before going back; the login after it types a
		// letter and an ampersand.
		App.fire(mkLang.Current[3] + "(abc)");
		App.fire(mkLang.Current[5]);
		App.waitFor(frmLanguage.class);
		App.select(App.row((javax.microedition.lcdui.List) App.login("PL04", "p&4"), mkLang.Current[20]));
		assertTrue(OtherMenuTest.content(20).startsWith("PL04 Dev\n"));
	}
}
