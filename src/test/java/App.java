/*
 * Test helper: runs the real MIDlet SDK168 in MicroEmulator's Headless mode in this JVM and drives
 * it as a user does, by firing the commands and keys of the screen shown.
 */
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

final class App {
	static MIDlet midlet;

	/** Starts the app; a Bluetooth error box shown at start is dismissed. Returns the first screen. */
	static Displayable start() {
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "SDK168" });
		midlet = MIDletBridge.getCurrentMIDlet();
		Displayable d = screen();
		if (d instanceof Alert) {
			access().commandAction(Alert.DISMISS_COMMAND, d);
			d = waitFor(frmLanguage.class);
		}
		return d;
	}

	/** Starts the back-office stand-in on a free port and points the app's HTTP at it. */
	static server.BackOffice backOffice() throws java.io.IOException {
		server.BackOffice office = server.BackOffice.start(0, "stubs/server/data.txt");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(office.port()));
		return office;
	}

	/** From the language list: English, then logs in with these fields; returns the next screen. */
	static Displayable login(String user, String pass) {
		select(0);
		Form login = waitFor(frmLogin.class);
		((TextField) login.get(0)).setString(user);
		((TextField) login.get(1)).setString(pass);
		fire(mkLang.Current[6]);
		long end = System.currentTimeMillis() + 15000;
		while (screen() == login || screen() instanceof LoadScreen)
			if (System.currentTimeMillis() > end)
				break;
			else
				sleep(50);
		return screen();
	}

	static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	static Displayable screen() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Waits up to 15 s for a screen of the given class and returns it. */
	static <T> T waitFor(Class<T> type) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			Displayable d = screen();
			if (type.isInstance(d))
				return type.cast(d);
			sleep(50);
		}
		throw new AssertionError("expected " + type.getSimpleName() + ", shown: " + screen());
	}

	/** Waits for an Alert and returns its text. */
	static String alert() {
		return waitFor(Alert.class).getString();
	}

	@SuppressWarnings("unchecked")
	static Vector<Command> commands(Displayable d) {
		try {
			Method m = Displayable.class.getDeclaredMethod("getCommands");
			m.setAccessible(true);
			return (Vector<Command>) m.invoke(d);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static Command command(Displayable d, String label) {
		for (Command c : commands(d))
			if (c.getLabel().equals(label))
				return c;
		return null;
	}

	/** Fires the command with this label on the current screen on the caller's thread, as the window's
	 *  soft keys fire it on the Swing thread. */
	static void fire(String label) {
		Displayable d = screen();
		Command c = command(d, label);
		if (c == null)
			throw new AssertionError("no command " + label + " on " + d);
		access().commandAction(c, d);
	}

	/** Fires the command as the emulator's command menu does, on its event thread: setCurrent(screen),
	 *  then the command; returns once the emulator's queue has run what that put on it. */
	static void menu(String label) {
		onEventThread(() -> {
			access().setCurrent(screen());
			fire(label);
		});
		settle();
	}

	/** Returns once the emulator's event queue has run what is on it now. */
	static void settle() {
		onEventThread(() -> {});
	}

	/** Runs r on the emulator's event thread, after what is queued there now, as the window runs its
	 *  keys and its command menu; returns once r has run, throwing what it threw. */
	static void onEventThread(Runnable r) {
		Throwable[] thrown = { null };
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(() -> {
			try {
				r.run();
			} catch (Throwable t) {
				thrown[0] = t;
			} finally {
				done.countDown();
			}
		});
		until(() -> done.getCount() == 0);
		if (thrown[0] instanceof Error)
			throw (Error) thrown[0];
		if (thrown[0] != null)
			throw (RuntimeException) thrown[0];
	}

	/** Picks row i of the List shown, as the select key does on the emulator's event thread. */
	static void select(int i) {
		List l = (List) screen();
		l.setSelectedIndex(i, true);
		onEventThread(() -> access().commandAction(List.SELECT_COMMAND, l));
	}

	static int row(List l, String text) {
		for (int i = 0; i < l.size(); i++)
			if (l.getString(i).equals(text))
				return i;
		throw new AssertionError("no row " + text);
	}

	static String[] lang(int language) {
		return language == 0 ? mkLang.EN : mkLang.CN;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** From the main menu: buys the lines in the text bet form (for member row `member` of the member
	 *  list an agent gets, when member >= 0); returns the receipt's text and shows the menu again. */
	static String buy(String currency, int member, String lines) {
		Displayable menu = waitFor(frmMenu.class);
		mkBet.SetBetForm(2);
		select(row((List) menu, mkLang.Current[130] + " (" + currency + ")"));
		if (member >= 0) {
			waitFor(frmUserList.class);
			select(member);
		}
		((TextField) waitFor(frmBet.class).get(0)).setString(lines);
		fire(mkLang.Current[46]);
		frmReceipt receipt = waitFor(frmReceipt.class);
		Display.getDisplay(midlet).setCurrent(menu);
		waitFor(frmMenu.class);
		return receipt.mPages[0];
	}

	/** Waits up to 15 s for the condition. */
	static void until(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean())
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out on " + screen());
			else
				sleep(50);
	}

	/** Sends the key of this game action (Canvas.LEFT, ...) to the screen shown, through the emulator's queue. */
	static void key(int action) {
		access().keyPressed(org.microemu.device.DeviceFactory.getDevice().getInputMethod().getKeyCode(action));
	}
}
