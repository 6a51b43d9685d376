/*
 * Contract for connecting, sending raw bytes, and reading the current connection's address and
 * state.
 */
package qrom.component.push.net;

/** The long connection to the push server that the heartbeat uses. */
public interface LongConnService {

    LongConnProxy.DO_LC_CONNECT_ST doLcConnect(String ip, int port);

    /** 0 when the data went out. */
    int doLcSend(byte[] data);

    ConnInfo getConnInfo();
}
