/*
 * Holds the alarm provider's content authority; the class is never instantiated.
 */
package com.tencent.yiya.provider;

/** Names of the alarms provider. */
public final class AlarmContract {
    public static final String AUTHORITY = "com.tencent.qqlauncher.yiya.alarm";

    private AlarmContract() {
    }
}
