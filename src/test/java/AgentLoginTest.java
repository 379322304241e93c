/*
 * Runs as one ordered app session. Test 1 starts the back office and the app, picks the first
 * language row, chooses the fourth server on the login form, logs in as AG01, and checks where the
 * host was resolved and stored. Test 2 relies on that session's menu and checks the agent's two
 * members.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;

import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** One app run: server 4 with no PIN, then the agent's menu. */
@TestMethodOrder(OrderAnnotation.class)
class AgentLoginTest {
	@Test
	@Order(1)
	void serverFourWithoutPinLogsInAtHostFromHostsJsp() throws Exception {
		server.BackOffice office = App.backOffice();
		App.start();
		// Row 0 of the language list; the login screen's item 2 is the server choice.
		App.select(0);
		ChoiceGroup server = (ChoiceGroup) App.waitFor(frmLogin.class).get(2);
		server.setSelectedIndex(3, true);
		// MIDP does not notify an ItemStateListener of changes made by code, so the test calls
		// notifyStateChanged to make the form react as it would to a user's pick.
		server.notifyStateChanged();
		App.fire(mkLang.Current[5]);
		App.waitFor(frmLanguage.class);
		assertTrue(App.login("AG01", "1234") instanceof frmMenu);
		// The back office records the host the app asked for, and the same host must be saved in
		// RMS under "rms_url".
		assertEquals("auto.service-host.example", office.lastHost);
		assertEquals("auto.service-host.example", mkSystem.RMS.GetRecords("rms_url"));
	}

	@Test
	@Order(2)
	void agentsBuyRowListsDownline() {
		App.waitFor(frmMenu.class);
		App.select(0);
		List members = App.waitFor(frmUserList.class);
		// AG01 has two members in the back-office data, PL01 and PL02, listed in that order.
		assertEquals(2, members.size());
		assertTrue(members.getString(0).startsWith("PL01 - Ali"));
		assertTrue(members.getString(1).startsWith("PL02 - Bala"));
	}
}
