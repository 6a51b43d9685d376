/*
 * Forwards each call unchanged to android.util.Log at the matching level. trace maps to verbose,
 * and getStackTraceString formats a throwable as text.
 */
package qrom.component.log;

import android.util.Log;

/**
 * The qrom components' logger: the usual levels go to logcat under the caller's tag; trace() is
 * the verbose channel that callers use for a running record of what happened.
 */
public final class QRomLog {

    private QRomLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        // android.util.Log has no error overload that takes only a throwable, so an empty message
        // is passed and only the stack trace shows.
        Log.e(tag, "", tr);
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}
