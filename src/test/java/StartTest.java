/*
 * Opens the login form in each language from the language list, checks its title and the current
 * text table, returns with Back, then ends the app with Back.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.List;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

class StartTest {
	@Test
	void languageListOpensLoginInEachLanguageAndBackEndsTheApp() {
		List languages = (List) App.start();
		assertEquals("English", languages.getString(0));
		assertEquals("中文", languages.getString(1));
		for (int i = 0; i < 2; i++) {
			App.select(i);
			assertEquals(App.lang(i)[1], App.waitFor(frmLogin.class).getTitle());
			assertSame(mkLang.Current, App.lang(i));
			App.fire(App.lang(i)[5]);
			App.waitFor(frmLanguage.class);
		}
		App.fire("Back");
		assertNull(MIDletBridge.getMIDletContext(App.midlet));
	}
}
