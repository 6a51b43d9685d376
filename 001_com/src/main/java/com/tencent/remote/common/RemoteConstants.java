/*
 * Holds the connectivity-change broadcast action string; the private constructor stops the class
 * from being instantiated.
 */
package com.tencent.remote.common;

/** Names the remote (WUP) layer listens to. */
public final class RemoteConstants {
    /** The platform's broadcast when the connection changes. */
    public static final String NETWORK_CHANGED_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    private RemoteConstants() {
    }
}
