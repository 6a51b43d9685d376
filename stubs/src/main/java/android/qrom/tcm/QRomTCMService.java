// Stand-in for the push service of the maker's ROM (android.qrom.tcm), which only exists on that
// ROM: on this device there is none, so push runs inside the app.
package android.qrom.tcm;

public final class QRomTCMService {

    private QRomTCMService() {
    }

    /** Whether this process runs inside the ROM's framework push service: never here. */
    public static boolean isInFramework() {
        return false;
    }

    /** The ROM's push service, or null where the ROM has none. */
    public static Object getService() {
        return null;
    }
}
