/*
 * A single callback, called once per changed setting with all three values as strings.
 */
package com.tencent.settings;

/**
 * Told of each setting written with a change broadcast: its module ("launcher", "yiya" or "misc"),
 * name and new value.
 */
public interface SettingsChangeListener {
    void onSettingsChange(String module, String name, String value);
}
