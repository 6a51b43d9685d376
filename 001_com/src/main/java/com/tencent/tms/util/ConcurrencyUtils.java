/*
 * Reports how many tasks the device can run at once.
 */
package com.tencent.tms.util;

/** How much parallel work the device takes. */
public final class ConcurrencyUtils {

    private ConcurrencyUtils() {
    }

    /** One task per processor core. */
    public static int getMaxConcurrency() {
        // The runtime reports at least one processor, so callers can size pools with this without
        // a zero check.
        return Runtime.getRuntime().availableProcessors();
    }
}
