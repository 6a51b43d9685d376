/*
 * Divides the byte count by 1024 until it drops below 1024 or reaches GB, then prints it with that
 * unit.
 */
package com.tencent.qlauncher.clean;

import java.util.Locale;

/**
 * A size in bytes as the clean icon and its toast show it: "512B", "1.5KB", "12.3MB", "1.2GB"
 * (whole numbers when decimal is false).
 */
final class SizeFormatter {

    private static final String[] UNITS = { "B", "KB", "MB", "GB" };

    private SizeFormatter() {
    }

    static String format(long bytes, boolean decimal) {
        double value = bytes;
        int unit = 0;
        // GB is the last unit, so 2 TB stops at 2048 and prints "2048.0GB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Bytes never get a decimal; with decimal false 1536 becomes 1.5 and rounds half up to
        // "2KB", with true it prints "1.5KB".
        if (unit == 0 || !decimal) {
            return String.format(Locale.US, "%d%s", Math.round(value), UNITS[unit]);
        }
        return String.format(Locale.US, "%.1f%s", value, UNITS[unit]);
    }
}
