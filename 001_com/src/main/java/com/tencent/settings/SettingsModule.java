/*
 * Typed access to one module of the settings store, where every value is kept as a string through
 * SettingsManager. Booleans are stored as "1"/"0" and numbers through String.valueOf. Reads parse
 * the raw string with SettingValues against a default. Writes come in three kinds: plain set* with
 * change notification, *Silently without it, and *Backup with backup mark 1. All of them funnel
 * into private store* methods that call putValue and return this for chaining. The shorter get/put
 * overloads lower in the class delegate to these same methods.
 */
package com.tencent.settings;

import android.text.TextUtils;

public abstract class SettingsModule {
    private final SettingsManager settingsManager;
    /**
     * Stored without a null check. Every read and write in this class goes through settingsManager
     * instead.
     */
    final SettingsManager manager;
    private final String module;

    /**
     * Throws IllegalArgumentException for a null settingsManager or an empty module. manager is
     * assigned before these checks.
     */
    protected SettingsModule(SettingsManager manager, SettingsManager settingsManager, String module) {
        this.manager = manager;
        if (settingsManager == null) {
            throw new IllegalArgumentException("sm is null");
        }
        if (TextUtils.isEmpty(module)) {
            throw new IllegalArgumentException("module is empty");
        }
        this.settingsManager = settingsManager;
        this.module = module;
    }

    /**
     * True only when getValue returns non-null, so a failed provider read also reports the key as
     * absent.
     */
    public final boolean hasKey(String key) {
        return settingsManager.getValue(module, key) != null;
    }

    // get methods
    public final boolean getBooleanOrFalse(String key) {
        return getBoolean(key, false);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        // The raw string, or null when absent or on error, is passed to SettingValues with the
        // caller's default.
        return SettingValues.parseBoolean(settingsManager.getValue(module, key), defaultValue);
    }

    /**
     * Uses 0 as the default.
     */
    public final int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public final int getIntOrDefault(String key, int defaultValue) {
        return SettingValues.parseInt(settingsManager.getValue(module, key), defaultValue);
    }

    public final long getLong(String key) {
        return getLongOrDefault(key, 0L);
    }

    public final long getLongOrDefault(String key, long defaultValue) {
        return SettingValues.parseLong(settingsManager.getValue(module, key), defaultValue);
    }

    public final String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public final String getStringOrDefault(String key, String defaultValue) {
        return SettingValues.parseString(settingsManager.getValue(module, key), defaultValue);
    }

    // set methods
    public final SettingsModule setBoolean(String key, boolean value) {
        return applyBoolean(key, value, false);
    }

    /**
     * Writes with notification on and backup mark 1, whatever value the needBackup argument holds.
     */
    public final SettingsModule setBooleanBackup(String key, boolean value, int needBackup) {
        return storeBoolean(key, value, false, true, 1);
    }

    private SettingsModule applyBoolean(String key, boolean value, boolean migrate) {
        return storeBoolean(key, value, false, true, 0);
    }

    public final SettingsModule setBooleanSilently(String key, boolean value) {
        return applyBooleanSilently(key, value, false);
    }

    /**
     * Writes with notification off and backup mark 1.
     */
    public final SettingsModule setBooleanSilentlyBackup(String key, boolean value, int needBackup) {
        return storeBoolean(key, value, false, false, 1);
    }

    private SettingsModule applyBooleanSilently(String key, boolean value, boolean migrate) {
        return storeBoolean(key, value, false, false, 0);
    }

    private SettingsModule storeBoolean(String key, boolean value, boolean backup, boolean apply, int needBackup) {
        // Stores true as "1" and false as "0".
        settingsManager.putValue(module, key, value ? "1" : "0", false, apply, needBackup);
        return this;
    }

    public final SettingsModule setInt(String key, int value) {
        return applyInt(key, value, false);
    }

    /**
     * Writes with notification on and backup mark 1.
     */
    public final SettingsModule setIntBackup(String key, int value, int needBackup) {
        return storeInt(key, value, false, true, 1);
    }

    private SettingsModule applyInt(String key, int value, boolean migrate) {
        return storeInt(key, value, false, true, 0);
    }

    public final SettingsModule setIntSilently(String key, int value) {
        return applyIntSilently(key, value, false);
    }

    /**
     * Writes with notification off and backup mark 1.
     */
    public final SettingsModule setIntSilentlyBackup(String key, int value, int needBackup) {
        return storeInt(key, value, false, false, 1);
    }

    private SettingsModule applyIntSilently(String key, int value, boolean migrate) {
        return storeInt(key, value, false, false, 0);
    }

    private SettingsModule storeInt(String key, int value, boolean backup, boolean apply, int needBackup) {
        // Stores the decimal text, so -5 is written as "-5".
        settingsManager.putValue(module, key, String.valueOf(value), false, apply, needBackup);
        return this;
    }

    public final SettingsModule setLong(String key, long value) {
        return applyLong(key, value, false);
    }

    private SettingsModule applyLong(String key, long value, boolean migrate) {
        return storeLong(key, value, false, true, 0);
    }

    public final SettingsModule setLongSilently(String key, long value) {
        return applyLongSilently(key, value, false);
    }

    private SettingsModule applyLongSilently(String key, long value, boolean migrate) {
        return storeLong(key, value, false, false, 0);
    }

    private SettingsModule storeLong(String key, long value, boolean backup, boolean apply, int needBackup) {
        // Longs are always written with backup mark 0, whatever store path they came through.
        settingsManager.putValue(module, key, String.valueOf(value), false, apply, 0);
        return this;
    }

    public final SettingsModule setString(String key, String value) {
        return applyString(key, value, false);
    }

    public final SettingsModule setStringBackup(String key, String value, int needBackup) {
        // Writes with backup mark 1 but with apply false, so unlike setBooleanBackup and
        // setIntBackup no change notification is requested. LauncherGestureHelper.setGestureConfig
        // relies on this path.
        return storeString(key, value, false, false, 1);
    }

    private SettingsModule applyString(String key, String value, boolean migrate) {
        return storeString(key, value, false, true, 0);
    }

    public final SettingsModule setStringSilently(String key, String value) {
        return applyStringSilently(key, value, false);
    }

    private SettingsModule applyStringSilently(String key, String value, boolean migrate) {
        return storeString(key, value, false, false, 0);
    }

    private SettingsModule storeString(String key, String value, boolean backup, boolean apply, int needBackup) {
        // The value is passed through as is, so a null value reaches the provider unchanged.
        settingsManager.putValue(module, key, value, false, apply, needBackup);
        return this;
    }

    // The same getters and setters under the shorter names many callers use.
    public final boolean getBoolean(String key) {
        return getBooleanOrFalse(key);
    }

    public final int getInt(String key, int defaultValue) {
        return getIntOrDefault(key, defaultValue);
    }

    public final long getLong(String key, long defaultValue) {
        return getLongOrDefault(key, defaultValue);
    }

    public final String getString(String key, String defaultValue) {
        return getStringOrDefault(key, defaultValue);
    }

    public final SettingsModule putBoolean(String key, boolean value) {
        return setBoolean(key, value);
    }

    public final SettingsModule putInt(String key, int value) {
        return setInt(key, value);
    }

    public final SettingsModule putLong(String key, long value) {
        return setLong(key, value);
    }

    public final SettingsModule putString(String key, String value) {
        return setString(key, value);
    }

    // With a third argument, the same writes that mark the setting for backup.
    public final SettingsModule putBoolean(String key, boolean value, int needBackup) {
        return setBooleanBackup(key, value, needBackup);
    }

    public final SettingsModule setBoolean(String key, boolean value, int needBackup) {
        return setBooleanBackup(key, value, needBackup);
    }

    public final SettingsModule putInt(String key, int value, int needBackup) {
        return setIntBackup(key, value, needBackup);
    }

    public final SettingsModule setInt(String key, int value, int needBackup) {
        return setIntBackup(key, value, needBackup);
    }
}
