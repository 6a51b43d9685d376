/*
 * A settings module registered under the name "misc"; the cloud manager keeps its last pull time
 * and the cloud config items here.
 */
package com.tencent.settings;

/**
 * The generic module handler
 *
 */
final class MiscSettingHandler extends SettingsModule {
    final SettingsCloudManager settings;

    /**
     * Constructor
     */
    MiscSettingHandler(final SettingsCloudManager module, final SettingsCloudManager settings) {
        super(module, settings, "misc");
        this.settings = module;
    }
}
