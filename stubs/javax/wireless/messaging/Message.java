/*
 * Stand-in for the WMA API (JSR 120), which no registry serves: only what mkSms calls.
 * The base type of the messages a MessageConnection sends.
 */
package javax.wireless.messaging;

public interface Message {
}
