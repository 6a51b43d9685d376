/*
 * Implements LongConnService around one ConnInfo that every connect attempt overwrites.
 */
package qrom.component.push.net;

/**
 * The Java side of the long connection. The long connection itself is native code this build
 * doesn't have, so every connect reports IP_NOK and the heartbeat falls back to short
 * connections (HTTP polls through {@link NetClient}).
 */
public class LongConnProxy implements LongConnService {

    /** How a connect attempt went: to the address asked for, to another one, or not at all. */
    public enum DO_LC_CONNECT_ST {
        IP_OK, ELSE_IP_OK, IP_NOK
    }

    private final ConnInfo connInfo = new ConnInfo();

    @Override
    public DO_LC_CONNECT_ST doLcConnect(String ip, int port) {
        // The requested address is recorded and connected is cleared before returning, so
        // getConnInfo shows the last target as not connected.
        connInfo.setAddress(ip, port);
        connInfo.connected = false;
        return DO_LC_CONNECT_ST.IP_NOK;
    }

    @Override
    public int doLcSend(byte[] data) {
        // -1 is a non-zero result, which LongConnService callers read as not sent.
        return -1;
    }

    @Override
    public ConnInfo getConnInfo() {
        return connInfo;
    }
}
