/*
 * Mutable record of a server address plus a flag for whether the connection is up.
 */
package qrom.component.push.net;

/** A push server address and whether the connection to it is up. */
public class ConnInfo {

    public String ip;
    public int port;
    public boolean connected;

    public void set(String ip, Integer port) {
        this.ip = ip;
        // A null port becomes 0 rather than throwing while unboxing.
        this.port = port == null ? 0 : port.intValue();
    }

    public void setAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
