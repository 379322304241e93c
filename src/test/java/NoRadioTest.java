import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.Alert;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

/** The app with no Bluetooth stack to reach (no bluecove settings in this JVM). */
class NoRadioTest {
	@Test
	void startShowsTheRadioErrorThenGoesOnWithNoDeviceId() {
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "SDK168" });
		App.midlet = MIDletBridge.getCurrentMIDlet();
		assertEquals(mkLang.Current[48], App.alert());
		App.access().commandAction(Alert.DISMISS_COMMAND, App.screen());
		App.waitFor(frmLanguage.class);
		App.select(0);
		App.waitFor(frmLogin.class);
		App.fire("UUID");
		assertEquals(mkLang.Current[58], App.alert());
	}
}
