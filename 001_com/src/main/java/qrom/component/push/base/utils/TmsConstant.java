/*
 * Holds the push mode enum. TCMManager sends a mode as its ordinal, so the order of the values is
 * part of what the service receives.
 */
package qrom.component.push.base.utils;

/** Constants of the push component. */
public final class TmsConstant {

    /**
     * How push runs on this device: inside the ROM (integrated or as a framework service), as a
     * stand-alone service in an app, or stand-alone without the push channel.
     */
    public enum eTCMMode {
        UnKnown, StandAlone, RomIntegration, Framework, StandAlone_NoPush
    }

    private TmsConstant() {
    }
}
