package qrom.component.wup;

/**
 * Build settings an app gives the WUP component through its class
 * qrom.component.config.QRomWupConfig, which is created by that name.
 */
public abstract class QRomWupBaseConfig {

    /** The package of the app the requests are made for. */
    public abstract String getAppPackageName();
}
