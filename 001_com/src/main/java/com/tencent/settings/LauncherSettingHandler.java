/*
 * A settings module registered under the module name "launcher", keeping the cloud manager it was
 * built with in its own field.
 */
package com.tencent.settings;

/**
 * The generic module handler
 *
 */
final class LauncherSettingHandler extends SettingsModule {
    final SettingsCloudManager settings;

    /**
     * Constructor
     */
    LauncherSettingHandler(final SettingsCloudManager module, final SettingsCloudManager settings) {
        super(module, settings, "launcher");
        this.settings = module;
    }
}
