/*
 * Stand-in for the Bluetooth receipt printer (a device, not app code): a small program on BlueCove's
 * emulator stack. Its first service is a serial port, so it gets RFCOMM channel 1, which the app opens
 * as btspp://<address>:1;... . Every byte it receives is appended to the file named by -Dprinter.out
 * (or the first argument) and its text goes to standard output. Stops on SIGTERM.
 */
package printer;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

public class Printer {

	public static void main(String[] args) throws Exception {
		String file = args.length > 0 ? args[0] : System.getProperty("printer.out", "printer.out");
		StreamConnectionNotifier server = (StreamConnectionNotifier) Connector.open(
				"btspp://localhost:0000110100001000800000805F9B34FB;name=Printer");
		System.out.println("Printer ready at " + LocalDevice.getLocalDevice().getBluetoothAddress());
		while (true) {
			StreamConnection con;
			try {
				con = server.acceptAndOpen();
			} catch (Exception e) {
				return;
			}
			InputStream in = con.openInputStream();
			OutputStream out = new FileOutputStream(file, true);
			byte[] buf = new byte[512];
			int n;
			try {
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					out.flush();
					System.out.print(new String(buf, 0, n, "ISO-8859-1"));
					System.out.flush();
				}
			} catch (Exception e) {
				// the phone dropped the link
			}
			out.close();
			in.close();
			con.close();
		}
	}
}
