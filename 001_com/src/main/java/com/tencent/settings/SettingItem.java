/*
 * Mutable record for one stored setting: module, name, string value and backup flag.
 * SettingsManager uses it for its dump query and bulk insert.
 */
package com.tencent.settings;

public final class SettingItem {
    public String module;
    public String name;
    public String value;
    public int needBackup;

    public SettingItem() {
    }

    public SettingItem(String module, String name, String value) {
        this.module = module;
        this.name = name;
        this.value = value;
    }

    @Override
    public final String toString() {
        // Joins all four fields with "/". For example, module "m", name "n", value "v" and flag 0
        // give "m/n/v/0".
        return module + "/" + name + "/" + value + "/" + needBackup;
    }
}
