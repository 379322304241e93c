/*
 * Fires command 96 of mkLang.Current from the login form, then checks that the MIDlet has ended
 * and that a reported message ends with the expected .jad address.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

class UpgradeTest {
	@Test
	void upgradeAsksPlatformForDownloadAndEndsApp() {
		Vector<String> asked = new Vector<>();
		Message.addListener((level, title, text, e) -> asked.add(text));
		App.start();
		App.select(0);
		App.waitFor(frmLogin.class);
		App.fire(mkLang.Current[96]);
		assertNull(MIDletBridge.getMIDletContext(App.midlet));
		// Polls at most 100 times 50 ms, about five seconds, for the first message.
		for (int i = 0; i < 100 && asked.isEmpty(); i++)
			App.sleep(50);
		assertTrue(asked.get(0).endsWith("http://dl.files-host.example/M318.jad"));
	}
}
