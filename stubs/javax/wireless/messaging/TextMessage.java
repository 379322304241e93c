/*
 * Stand-in for the WMA API (JSR 120), which no registry serves: only what mkSms calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	void setPayloadText(String data);
}
