/*
 * Overrides only the app package name of the WUP base settings, and returns a fixed package
 * string.
 */
package qrom.component.config;

import qrom.component.wup.QRomWupBaseConfig;

/**
 * The launcher's settings for the WUP component, created by name (see QRomWupBaseConfig). The
 * search screen takes its provider authority and home package from it.
 */
public class QRomWupConfig extends QRomWupBaseConfig {

    @Override
    public String getAppPackageName() {
        return "com.tencent.qqlauncher";
    }
}
