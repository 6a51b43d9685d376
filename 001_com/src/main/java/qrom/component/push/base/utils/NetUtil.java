/*
 * Reports the state of the device's active network, taken from ConnectivityManager: whether it is
 * connected, a type code, the APN name and its number, and the Wi-Fi SSID. The APN methods read
 * the context kept by AppContext, so they depend on AppContext.init having run.
 */
package qrom.component.push.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/** The device's network as the push component describes it. */
public final class NetUtil {

    /** Network types of getNetType. */
    public static final int NET_UNKNOWN = 0;
    public static final int NET_WIFI = 4;
    public static final int NET_2G = 8;
    public static final int NET_3G = 16;
    public static final int NET_4G = 17;

    private NetUtil() {
    }

    /**
     * Returns null when there is no context, no connectivity service or no active network, so
     * every caller treats all three as no network.
     */
    private static NetworkInfo active(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetAvailable(context);
    }

    public static boolean isNetModuleWorking(Context context) {
        return isNetAvailable(context);
    }

    public static int getNetType(Context context) {
        NetworkInfo info = active(context);
        // A network that exists but isn't connected also counts as unknown.
        if (info == null || !info.isConnected()) {
            return NET_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        // Mobile subtypes map as follows: GPRS, EDGE and CDMA give 2G, LTE gives 4G, and every
        // other subtype gives 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            default:
                return NET_3G;
        }
    }

    /** The access point name in lower case ("wifi" on Wi-Fi, "" when there is no network). */
    public static String getApnName() {
        // Takes no context and reads AppContext's instead, so it returns "" before init.
        NetworkInfo info = active(AppContext.getInstance().getContext());
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String apn = info.getExtraInfo();
        // Lower-cased with a fixed locale so that names compare the same under any device
        // language; for example, "CMNET" becomes "cmnet", which getApnTypeCode can match.
        return apn == null ? "" : apn.toLowerCase(java.util.Locale.US);
    }

    public static String getApnType() {
        return getApnName();
    }

    /** The access point as a number: 0 unknown, 1 cmwap ... 8 3gnet, 9 wifi. */
    public static int getApnTypeCode(Context context) {
        String apn = getApnName();
        // The number is the name's place in this list plus one. For example, "cmnet" at index 1
        // gives 2, "wifi" gives 9, and any other name gives 0.
        String[] names = {"cmwap", "cmnet", "uniwap", "uninet", "ctwap", "ctnet", "3gwap", "3gnet", "wifi"};
        for (int k = 0; k < names.length; k++) {
            if (names[k].equals(apn)) {
                return k + 1;
            }
        }
        return 0;
    }

    /** The SSID of the Wi-Fi network, or "". */
    public static String getWifiSsid(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
            return wi == null || wi.getSSID() == null ? "" : wi.getSSID();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
