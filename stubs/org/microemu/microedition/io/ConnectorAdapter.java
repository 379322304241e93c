/*
 * Stand-in for MicroEmulator 2.0.4's ConnectorAdapter (the phone's side of javax.microedition.io.Connector);
 * target/classes comes before the microemu jars, so this one is used. As MIDP's Connector does on a phone,
 * openOutputStream closes the connection as soon as its stream is open, so the link ends when the app closes
 * the stream. MicroEmulator's own keeps the connection open until garbage collection, and the Bluetooth
 * printer then refuses the app's next print. Only the members the app reaches are here.
 */
package org.microemu.microedition.io;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.OutputConnection;

public abstract class ConnectorAdapter implements ConnectorDelegate {

	public abstract Connection open(String name, int mode, boolean timeouts) throws IOException;

	public Connection open(String name) throws IOException {
		return open(name, Connector.READ_WRITE, false);
	}

	public Connection open(String name, int mode) throws IOException {
		return open(name, mode, false);
	}

	public OutputStream openOutputStream(String name) throws IOException {
		OutputConnection con = (OutputConnection) open(name);
		try {
			return con.openOutputStream();
		} finally {
			con.close();
		}
	}
}
