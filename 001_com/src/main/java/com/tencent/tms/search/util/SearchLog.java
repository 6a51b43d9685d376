package com.tencent.tms.search.util;

import qrom.component.log.QRomLog;

/**
 * Thin wrappers that forward tags and messages to QRomLog at debug, info and error level (d and
 * log are debug, i is info).
 */
public final class SearchLog {
    public static void debug(String str, String str2) {
        QRomLog.d(str, str2);
    }

    public static void info(String str, String str2) {
        QRomLog.i(str, str2);
    }

    public static void d(String str, String str2) {
        debug(str, str2);
    }

    public static void i(String str, String str2) {
        info(str, str2);
    }

    public static void log(String str, String str2) {
        debug(str, str2);
    }

    public static void error(String str, String str2) {
        QRomLog.e(str, str2);
    }
}
