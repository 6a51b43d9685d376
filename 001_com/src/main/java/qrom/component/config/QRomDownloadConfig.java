package qrom.component.config;

/** The same channel parameters for the download provider, which loads them by this class name. */
public class QRomDownloadConfig extends QubeCommonConfig {
}
