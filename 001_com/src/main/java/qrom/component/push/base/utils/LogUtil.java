/*
 * Forwards push logging to android.util.Log and prints byte arrays as hex for debugging.
 */
package qrom.component.push.base.utils;

import android.util.Log;

/** Logging of the push component. */
public final class LogUtil {

    private LogUtil() {
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogW(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public static void LogE(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    /** Logs the bytes as hex after the label. */
    public static void printHexString(String label, byte[] data) {
        if (data == null) {
            Log.d("LogUtil", label + "null");
            return;
        }
        StringBuilder sb = new StringBuilder(label);
        for (byte b : data) {
            // Masking with 0xF drops the sign bits that b >> 4 brings in for negative bytes. For
            // example, byte -1 prints as "ff" and byte 10 as "0a".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        Log.d("LogUtil", sb.toString());
    }
}
