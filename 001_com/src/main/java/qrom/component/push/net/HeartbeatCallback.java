/*
 * Receives data with its length, error messages, failed connects and closure from the long
 * connection.
 */
package qrom.component.push.net;

/** Hears what happens on the long connection a heartbeat runs over. */
public interface HeartbeatCallback {

    void onResponse(byte[] data, int len);

    void onException(String msg);

    void onConnectFail();

    void onClose();
}
