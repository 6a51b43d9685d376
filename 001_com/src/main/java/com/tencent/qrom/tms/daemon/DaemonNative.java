/*
 * Declares native calls that start a daemon and connect to it.
 */
package com.tencent.qrom.tms.daemon;

public class DaemonNative {
    public static native boolean connectDaemonNative(String socketName);

    public static native int startDaemonNative(String processPath, String socketName);

}
