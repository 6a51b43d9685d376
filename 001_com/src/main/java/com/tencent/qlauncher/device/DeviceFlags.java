/*
 * Mutable public static switches that other launcher code reads to decide how settings actions
 * behave. All default to true, and nothing here changes them after class load.
 */
package com.tencent.qlauncher.device;

/**
 * Stand-in for the device's ROM facts (the maker's build sets them): this is a stock Android ROM,
 * whose platform settings pages switch mobile data, bluetooth and airplane mode.
 */
public final class DeviceFlags {
    /** A stock ROM: its settings pages answer the platform's own actions. */
    public static boolean standardRom = true;
    /** The ROM lets an app switch mobile data on by itself. */
    public static boolean mobileDataPermitted = true;
    /** The ROM lets an app switch bluetooth on by itself. */
    public static boolean bluetoothPermitted = true;
    /** Airplane mode is switched on the platform's own airplane mode page. */
    public static boolean airplaneModePermitted = true;

    private DeviceFlags() {
    }
}
