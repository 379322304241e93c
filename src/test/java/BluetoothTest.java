import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The app on BlueCove's emulated radio (EmuServer on 8090) with the three printers of stubs/printer/emulator.properties. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BluetoothTest {
	static final String[] NAMES = { "TIII Printer", "WOOSIM Printer", "BT Printer" }, ADDRS = { "0B10000000AA", "0B10000000AB", "0B10000000AC" };
	static final String[] BT = { "bluecove.stack", "emulator", "bluecove.emu.rmiRegistryHost", "localhost", "bluecove.emu.rmiRegistryPort", "8090" };
	static final java.util.List<Process> procs = new ArrayList<>();
	static server.BackOffice office;

	@BeforeAll
	static void radio() throws Exception {
		procs.add(java("emu", "-Djava.rmi.server.hostname=127.0.0.1", "-Dbluecove.emulator.properties=stubs/printer/emulator.properties",
				"com.intel.bluetooth.emu.EmuServer", "--port", "8090"));
		await(() -> {
			try (Socket s = new Socket("localhost", 8090)) {
				return true;
			} catch (IOException e) {
				return false;
			}
		});
		for (String a : ADDRS) {
			Files.deleteIfExists(Paths.get("target/" + a + ".out"));
			procs.add(java(a, "-D" + BT[0] + "=" + BT[1], "-D" + BT[2] + "=" + BT[3], "-D" + BT[4] + "=" + BT[5],
					"-Dbluecove.deviceAddress=" + a, "-Dprinter.out=target/" + a + ".out", "printer.Printer"));
		}
		for (String a : ADDRS)
			await(() -> read(a + ".log").contains("Printer ready"));
		for (int i = 0; i < BT.length; i += 2)
			System.setProperty(BT[i], BT[i + 1]);
		System.setProperty("bluecove.deviceAddress", "0B10000000BB");
		office = App.backOffice();
		App.start();
	}

	@AfterAll
	static void stop() throws Exception {
		com.intel.bluetooth.BlueCoveImpl.shutdown(); // the app's radio
		for (int i = procs.size() - 1; i >= 0; i--) { // the printers (SIGTERM) before the EmuServer
			procs.get(i).destroy();
			procs.get(i).waitFor();
		}
		office.stop();
	}

	static Process java(String log, String... args) throws IOException {
		java.util.List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File("target/" + log + ".log")).start();
	}

	static void await(BooleanSupplier ok) {
		for (int i = 0; !ok.getAsBoolean(); i++) {
			assertTrue(i < 150, "stand-ins not up, see target/*.log");
			App.sleep(200);
		}
	}

	/** A file in target/ as bytes to chars, "" while it is missing. */
	static String read(String name) {
		try {
			Path p = Paths.get("target/" + name);
			return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1) : "";
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static String printed(String addr) {
		return read(addr + ".out");
	}

	/** Waits up to 10 s for the printer at addr to have received more than it had (old) and returns what is new. */
	static String printedAfter(String addr, String old) {
		for (int i = 0; i < 100 && printed(addr).length() == old.length(); i++)
			App.sleep(100);
		App.sleep(1500); // the routines pause between blocks
		return printed(addr).substring(old.length());
	}

	static String squash(String s) {
		return s.replaceAll("\\s", "");
	}

	/** The text as the phone's bytes, read as the printer files are. */
	static String bytes(String s) {
		return new String(s.getBytes(), StandardCharsets.ISO_8859_1);
	}

	/** From the main menu: Settings, then the entry with this text. */
	static void settings(String entry) {
		App.select(App.row(App.waitFor(frmMenu.class), mkLang.Current[21]));
		App.select(App.row(App.waitFor(frmOtherMenu.class), entry));
	}

	/** From the main menu: Find printer, Search, picks the printer named so; Find printer is shown again. */
	static frmBluetoothList pick(String name) {
		settings(mkLang.Current[22]);
		frmBluetoothList f = App.waitFor(frmBluetoothList.class);
		App.fire(mkLang.Current[53]);
		List l = App.waitFor(List.class);
		for (int i = 0; i < 150 && !mkLang.Current[50].equals(l.getTitle()); i++)
			App.sleep(100);
		App.select(App.row(l, name));
		App.waitFor(frmBluetoothList.class);
		return f;
	}

	/** From the main menu: buys one line in the text bet form and returns the receipt. */
	static frmReceipt bet() {
		return bet("#15\n1234#1#1");
	}

	/** From the main menu: buys these lines in the text bet form and returns the receipt. */
	static frmReceipt bet(String lines) {
		App.select(App.row(App.waitFor(frmMenu.class), mkLang.Current[130] + " (MYR)"));
		((TextField) App.waitFor(frmBet.class).get(0)).setString(lines);
		App.fire(mkLang.Current[46]);
		return App.waitFor(frmReceipt.class);
	}

	/** Fires the command with this label and waits for the next screen. */
	static <T> T go(String label, Class<T> next) {
		App.fire(label);
		return App.waitFor(next);
	}

	/** Back from a screen opened in Settings to the main menu. */
	static void home() {
		go(mkLang.Current[5], frmOtherMenu.class);
		go(mkLang.Current[5], frmMenu.class);
	}

	/** Sets a choice in Font settings (from the main menu) and goes back to the main menu. */
	static void font(int item, int choice) {
		settings(mkLang.Current[116]);
		((ChoiceGroup) App.waitFor(frmPrintFont.class).get(item)).setSelectedIndex(choice, true);
		home();
	}

	/** Back from the receipt to the main menu. */
	static void leave() {
		go(mkLang.Current[5], frmBet.class);
		go(mkLang.Current[104], frmMenu.class);
	}

	@Test
	@Order(1)
	void deviceIdIsTheRadioAddressKeptInRmsAndSentAsReqIdAndUuidShowsIt() {
		App.waitFor(frmLanguage.class);
		App.select(0);
		App.waitFor(frmLogin.class);
		App.fire("UUID");
		assertEquals("0B10000000BB", App.alert());
		assertEquals("0B10000000BB", mkBluetooth.GetBluetoothLocalAddress());
		App.access().commandAction(Alert.DISMISS_COMMAND, App.screen());
		App.waitFor(frmLogin.class);
		go(mkLang.Current[5], frmLanguage.class);
		assertTrue(App.login("PL01", "1111") instanceof frmMenu);
		assertTrue(mkSystem.GetCommonQueryValue().contains("reqId=0B10000000BB"));
	}

	@Test
	@Order(2)
	void findPrinterListsItByNameStoresItAndTestPrintReachesIt() {
		String old = printed(ADDRS[0]);
		frmBluetoothList f = pick(NAMES[0]);
		assertEquals(NAMES[0] + "\n" + mkLang.Current[57], ((StringItem) f.get(0)).getText());
		assertEquals(NAMES[0], mkPrinter.GetName());
		assertEquals("btspp://" + ADDRS[0] + ":1;authenticate=false;encrypt=false;master=false", mkPrinter.GetUrl());
		App.fire(mkLang.Current[55]);
		assertTrue(printedAfter(ADDRS[0], old).contains("TEST PRINT"));
		home();
	}

	@Test
	@Order(3)
	void receiptPrintReachesThePrinterEachTimeAndNothingBefore() {
		font(3, 2); // bet form: text
		String old = printed(ADDRS[0]);
		frmReceipt r = bet();
		App.sleep(1500);
		assertEquals(old, printed(ADDRS[0]));
		App.fire(mkLang.Current[61]);
		String got = printedAfter(ADDRS[0], old);
		assertTrue(squash(got).contains(squash(r.mContent)), got);
		App.fire(mkLang.Current[61]); // a second copy: the link closed with the first
		assertTrue(squash(printedAfter(ADDRS[0], old + got)).contains(squash(r.mContent)));
		leave();
	}

	@Test
	@Order(4)
	void eachRoutineSendsInitAndTheSizeSettingThenTheWholeTextChineseToo() {
		font(2, 2); // printer size: extreme, ESC ! '0'
		String[] starts = { "\0\u001b@\n\u001b!0", "\u001b@\u001b!0", "\u001b@\u001b!0" }; // TIII, PORTI/S30/WOOSIM, other
		for (int i = 0; i < 3; i++) {
			pick(NAMES[i]);
			home();
			String old = printed(ADDRS[i]);
			frmReceipt r = bet("#15\n1234#1#1\n你好");
			App.fire(mkLang.Current[61]);
			String got = printedAfter(ADDRS[i], old);
			assertTrue(got.startsWith(starts[i]), NAMES[i] + ": " + got);
			String text = got.substring(starts[i].length());
			assertEquals(squash(bytes(r.mContent)), squash(text));
			if (i < 2) // TIII and Port wrap the lines to the size's 16 columns, the other routine sends them as they are
				assertTrue(Arrays.stream(text.split("\n")).allMatch(l -> l.length() <= 16), text);
			else
				assertTrue(text.startsWith(bytes(r.mContent)), text);
			leave();
		}
	}

	@Test
	@Order(5)
	void aBetAutoPrintsWhenTheGridsToggleIsOn() {
		font(3, 0); // bet form: grid
		App.select(App.row(App.waitFor(frmMenu.class), mkLang.Current[130] + " (MYR)"));
		App.waitFor(mkTable.class);
		App.fire(mkLang.Current[47]);
		assertNotNull(App.command(App.screen(), mkLang.Current[95]));
		go(mkLang.Current[104], frmMenu.class);
		font(3, 2);
		String addr = ADDRS[2], old = printed(addr); // the printer picked last
		frmReceipt r = bet();
		assertTrue(squash(printedAfter(addr, old)).contains(squash(r.mContent)));
	}
}
