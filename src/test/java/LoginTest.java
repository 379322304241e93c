/*
 * Runs one app session through the login form in a fixed test order, each test starting on the
 * screen the previous one left. Helpers fill the user, password and pin fields, fire Login, wait
 * for the form's request thread, then read and dismiss the error box so the login form is shown
 * again. The last tests reopen the form from the language list, log in and end the app from the
 * main menu.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;

/** One app run: the login form's errors and commands, then a player's login and the main menu's Back. */
@TestMethodOrder(OrderAnnotation.class)
class LoginTest {
	/**
	 * Shared by the tests; its lastHost shows whether a request reached it and for which host.
	 */
	static server.BackOffice office;
	/**
	 * The login form now shown; test 6 replaces it, since going back and choosing a language again
	 * builds a new one.
	 */
	static Form form;

	@BeforeAll
	static void start() throws Exception {
		office = App.backOffice();
		App.start();
		App.select(0);
		form = App.waitFor(frmLogin.class);
	}

	/** Fills the form, fires Login and returns the error box's text. */
	static String fail(String user, String pass, String pin) {
		login(user, pass, pin);
		return box();
	}

	/** Fills the form, fires Login and waits for its request thread to end. */
	static void login(String user, String pass, String pin) {
		((TextField) form.get(0)).setString(user);
		((TextField) form.get(1)).setString(pass);
		((TextField) form.get(3)).setString(pin);
		App.fire(mkLang.Current[6]);
		// Only threads in this one snapshot are waited for; each whose class is nested in frmLogin
		// is polled every 20 ms until it ends, so the box is read after the request is done.
		for (Thread t : Thread.getAllStackTraces().keySet())
			while (t.getClass().getEnclosingClass() == frmLogin.class && t.isAlive())
				App.sleep(20);
	}

	/** Dismisses the error box shown and returns its text. */
	static String box() {
		String text = App.alert();
		App.access().commandAction(Alert.DISMISS_COMMAND, App.screen());
		App.waitFor(frmLogin.class);
		return text;
	}

	@Test
	@Order(1)
	void emptyUserOrPasswordIsRefusedWithoutRequest() {
		assertEquals(mkLang.Current[7], fail("", "1111", ""));
		assertEquals(mkLang.Current[7], fail("PL01", "", ""));
		// Null shows both refusals were made on the phone, which holds only while this test runs
		// first on this office.
		assertNull(office.lastHost);
	}

	@Test
	@Order(2)
	void wrongPasswordOrLockedAccountShowsServersMessage() {
		assertEquals("Wrong user or password", fail("PL01", "9", ""));
		assertEquals("Account PL03 is locked", fail("PL03", "3333", ""));
		// With the pin field empty, both requests go to the plain host.
		assertEquals("app.service-host.example", office.lastHost);
	}

	@Test
	@Order(3)
	void noServerShowsTimeoutBoxAfterTheLoadingScreenQueuedBeforeIt() throws Exception {
		// Binding port 0 gets a free port, and closing it leaves a port where connections are
		// refused, so routing requests through it as proxy makes the login fail.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close(); // nothing answers on its port
		System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
		java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
		// Holds the event thread on the latch, so the loading screen that Login queues can't show
		// until after the failure; the box must still end up on top.
		Display.getDisplay(App.midlet).callSerially(() -> { // a slow event thread
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		login("PL01", "1111", ""); // fails while the loading screen still waits in the queue
		hold.countDown();
		assertEquals(mkLang.Current[44], box());
		System.setProperty("http.proxyPort", Integer.toString(office.port()));
	}

	@Test
	@Order(4)
	void pinSendsRequestsToPinHost() {
		fail("PL01", "9", "77");
		// The pin is put before the host as its first label.
		assertEquals("77.app.service-host.example", office.lastHost);
	}

	@Test
	@Order(5)
	void passwordTypeCommandSwitchesDigitsAndLetters() {
		// Masking drops modifier flags such as PASSWORD, leaving the input kind.
		assertEquals(TextField.NUMERIC, ((TextField) form.get(1)).getConstraints() & TextField.CONSTRAINT_MASK);
		App.fire(mkLang.Current[3] + "(abc)");
		assertEquals(4, form.size());
		assertEquals(TextField.EMAILADDR, ((TextField) form.get(1)).getConstraints() & TextField.CONSTRAINT_MASK);
		App.fire(mkLang.Current[3] + "(123)");
		assertEquals(TextField.NUMERIC, ((TextField) form.get(1)).getConstraints() & TextField.CONSTRAINT_MASK);
	}

	@Test
	@Order(6)
	void userIdAndServerAreKeptForNextStart() {
		ChoiceGroup server = (ChoiceGroup) form.get(2);
		server.setSelectedIndex(1, true);
		// setSelectedIndex alone does not call the form's item listener; this does, as a user's
		// choice would.
		server.notifyStateChanged();
		// Refused on the phone for its empty password, yet the user id and server are stored.
		fail("PL02", "", "");
		App.fire(mkLang.Current[5]);
		App.waitFor(frmLanguage.class);
		App.select(0);
		Form next = App.waitFor(frmLogin.class);
		assertNotSame(form, next);
		form = next;
		assertEquals("PL02", ((TextField) form.get(0)).getString());
		assertEquals(1, ((ChoiceGroup) form.get(2)).getSelectedIndex());
		assertEquals("PL02", mkSystem.RMS.GetRecords("rms_uid"));
		assertEquals("1", mkSystem.RMS.GetRecords("rms_server"));
	}

	@Test
	@Order(7)
	void playerLoginShowsMenuWithBuyRowPerCurrencyAndNews() {
		App.fire(mkLang.Current[5]);
		App.waitFor(frmLanguage.class);
		List menu = (List) App.login("PL01", "1111");
		assertTrue(menu instanceof frmMenu);
		assertEquals(mkLang.Current[130] + " (MYR)", menu.getString(0));
		assertEquals(mkLang.Current[130] + " (SGD)", menu.getString(1));
		assertEquals(mkLang.Current[13], menu.getString(2));
		assertEquals("Draw on Saturday 2024-06-15 closes at 18:30", menu.getTicker().getString());
	}

	@Test
	@Order(8)
	void backOnMenuAsksNoStaysYesEnds() {
		frmMenu menu = App.waitFor(frmMenu.class);
		App.fire(mkLang.Current[99]);
		assertEquals(mkLang.Current[98], App.alert());
		App.fire(mkLang.Current[101]);
		assertSame(menu, App.waitFor(frmMenu.class));
		App.fire(mkLang.Current[99]);
		App.alert();
		App.fire(mkLang.Current[100]);
		assertNull(MIDletBridge.getMIDletContext(App.midlet));
	}
}
