/*
 * Writes the remote layer's log lines through QRomLog at debug level; both overloads make the same
 * call, whatever level is passed.
 */
package com.tencent.remote.common;

import qrom.component.log.QRomLog;

/** The remote (WUP) layer's log: a tag and a message, with an optional level (10: debug). */
public final class RemoteLog {
    private RemoteLog() {
    }

    public static void log(String tag, String msg) {
        QRomLog.d(tag, msg);
    }

    public static void log(int level, String tag, String msg) {
        QRomLog.d(tag, msg);
    }
}
