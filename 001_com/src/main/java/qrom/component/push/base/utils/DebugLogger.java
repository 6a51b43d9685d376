/*
 * Sends push registration messages to logcat under the single tag "TCMDebug": info at info level,
 * error at error level, log at debug level.
 */
package qrom.component.push.base.utils;

import android.util.Log;

/** The push component's log of registration steps. */
public final class DebugLogger {

    private static final String TAG = "TCMDebug";

    private DebugLogger() {
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
