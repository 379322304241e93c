/*
 * Stand-in for the phone's SMS radio: MicroEmulator opens "sms://<number>" with this class.
 * An address that is not a phone number (digits after an optional +) is refused with
 * IllegalArgumentException, as the WMA's Connector.open does.
 * Nothing is sent anywhere; each message is recorded as one line "SMS <number> <text>" on
 * standard output and, when the system property sms.out names a file, appended to that file
 * (line breaks in the text are written as \n).
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
	private String number;

	public javax.microedition.io.Connection open(String name) throws IOException {
		number = name.substring(name.indexOf("://") + 3);
		if (!number.matches("\\+?\\d+"))
			throw new IllegalArgumentException("invalid address " + name);
		return this;
	}

	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type))
			throw new IllegalArgumentException(type);
		return new Text();
	}

	public void send(Message msg) throws IOException {
		String line = "SMS " + number + " " + ((Text) msg).text.replace("\r", "").replace("\n", "\\n");
		System.out.println(line);
		String file = System.getProperty("sms.out");
		if (file != null) {
			OutputStream out = new FileOutputStream(file, true);
			try {
				out.write((line + "\n").getBytes("UTF-8"));
			} finally {
				out.close();
			}
		}
	}

	public void close() {
	}

	static class Text implements TextMessage {
		String text = "";

		public void setPayloadText(String data) {
			text = data == null ? "" : data;
		}
	}
}
