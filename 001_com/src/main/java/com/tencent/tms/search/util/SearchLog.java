package com.tencent.tms.search.util;

import qrom.component.log.QRomLog;

/**
 * Thin wrappers that forward tags and messages to QRomLog at debug, info and error level (d and
 * log are debug, i is info).
 */
public final class SearchLog {
    public static void debug(String tag, String message) {
        QRomLog.d(tag, message);
    }

    public static void info(String tag, String message) {
        QRomLog.i(tag, message);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void error(String tag, String message) {
        QRomLog.e(tag, message);
    }
}
