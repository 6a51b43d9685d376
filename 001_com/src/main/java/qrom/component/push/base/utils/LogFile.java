/*
 * Writes nothing to disk: every record goes to logcat at verbose level under "TCMLog", and
 * writeResult only adds a "result: " prefix.
 */
package qrom.component.push.base.utils;

import android.util.Log;

/** The push component's running record of connections and results. */
public final class LogFile {

    private static final String TAG = "TCMLog";

    private LogFile() {
    }

    public static void write(String msg) {
        Log.v(TAG, msg);
    }

    public static void writeResult(String msg) {
        Log.v(TAG, "result: " + msg);
    }

    public static void writeLog(String msg) {
        Log.v(TAG, msg);
    }
}
