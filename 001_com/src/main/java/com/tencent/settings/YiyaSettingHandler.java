/*
 * A settings module registered under the name "yiya", holding the cloud manager it was built with.
 */
package com.tencent.settings;

/**
 * The generic module handler
 *
 */
final class YiyaSettingHandler extends SettingsModule {
    final SettingsCloudManager settings;

    /**
     * Constructor
     */
    YiyaSettingHandler(final SettingsCloudManager module, final SettingsCloudManager settings) {
        super(module, settings, "yiya");
        this.settings = module;
    }
}
