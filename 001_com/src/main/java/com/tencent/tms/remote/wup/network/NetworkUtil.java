/*
 * Keeps a static snapshot of the device's active connection. refresh(Context) reads the active
 * network from ConnectivityManager, resets every shared static field, and then fills in the APN
 * type, name, proxy host and port, a gateway flag and the connected state. The no-argument getters
 * return whatever the last refresh left behind. The Context overloads call refresh first.
 * getNetworkType queries the platform directly and does not touch the cached fields. getApnCode
 * turns the cached apnType and apnName into a single numeric code.
 */
package com.tencent.tms.remote.wup.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;

import com.tencent.tms.remote.util.StringUtils;

public final class NetworkUtil {

    // apn types: 0 unknown, 1 net, 2 wap, 4 wifi
    private static String apnName = "N/A";

    /**
     * Starts at 4, so before the first refresh, getApnType() reports 4 and isWifi() returns true.
     */
    private static int apnType = 4;

    private static String apnProxy = "";
    
    /**
     * Holds 80 only until the first refresh; after that it is -1 unless a proxy APN reports a
     * default port.
     */
    private static int apnPort = 80;

    /**
     * Starts at 99 and is reset to 0 on every refresh; it becomes 1 only when the system proxy
     * host equals the fixed gateway address compared in refresh.
     */
    private static byte apnFlag = 99;

    private static boolean isUseProxy = false;

    private static boolean connected = false;

    /**
     * Uses getNetworkType's codes (0, 4, 8, 16, 17), captured at the start of the last refresh.
     */
    private static int lastNetworkType = 0;

    @SuppressLint("DefaultLocale")
    public static void refresh(Context ctx) {
        // A null context returns at once and leaves every field as the previous refresh left it.
        if (ctx == null) {
            return;
        }
        try {
            // Computed by a separate query before the main one, so it can disagree with apnType if
            // the network changes in between.
            lastNetworkType = getNetworkType(ctx);
            ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            // Resets every field to its unknown value first, so nothing from a previous network
            // survives into this result.
            isUseProxy = false;
            apnType = 0;
            apnName = "N/A";
            apnProxy = "";
            apnPort = -1;
            apnFlag = 0;
            if (info != null) {
                connected = info.isConnected();
                int type = info.getType();
                // For mobile connections this is normally the APN name; it can be null, and then
                // apnName stays null until the check after the type branches.
                String name = info.getExtraInfo();
                if (name == null) {
                    apnType = 0;
                } else {
                    // Lowercased so the substring checks below match whatever case the system
                    // reports, e.g. "CMWAP " becomes "cmwap".
                    name = name.trim().toLowerCase();
                }
                if (type == ConnectivityManager.TYPE_WIFI) {
                    apnType = 4;
                    apnName = "Wlan";
                    isUseProxy = false;
                    apnProxy = "";
                    apnFlag = 0;
                } else {
                    // Every non-Wi-Fi type, not only mobile, is classified by the name in this
                    // branch.
                    apnName = name;
                    if (apnName != null) {
                        // A name containing any of the four wap markers gives type 2, any of the
                        // net markers gives 1, and anything else, including "#777" names, gives 0.
                        if (apnName.contains("cmwap") || apnName.contains("uniwap") || apnName.contains("3gwap")
                                || apnName.contains("ctwap")) {
                            apnType = 2;
                        } else {
                            String[] netParts = new String[] { "cmnet", "uninet", "3gnet", "ctnet" };
                            if (apnName.contains(netParts[0]) || apnName.contains(netParts[1]) || apnName.contains(netParts[2])
                                    || apnName.contains(netParts[3])) {
                                apnType = 1;
                            } else if (apnName.contains("#777")) {
                                apnType = 0;
                            } else {
                                apnType = 0;
                            }
                        }
                    } else {
                        apnType = 0;
                    }
                    isUseProxy = false;
                    // Types 2 and 0 both consult the system proxy, so an unrecognized APN name can
                    // still end up as a proxy connection.
                    if (isProxyApn(apnType)) {
                        apnProxy = Proxy.getDefaultHost();
                        // The port is taken even if the host then turns out to be empty, so a
                        // direct connection can carry the default port.
                        apnPort = Proxy.getDefaultPort();
                        if (apnProxy != null) {
                            apnProxy = apnProxy.trim();
                        }
                        // With no proxy host the connection is treated as direct, type 1. A "#777"
                        // name is renamed "ctnet" so getApnCode takes its ctnet branch: "#777"
                        // with no proxy gives apnType 1, apnName "ctnet" and code 5.
                        if (StringUtils.isEmpty(apnProxy)) {
                            isUseProxy = false;
                            apnType = 1;
                            apnProxy = "";
                            if (name != null && name.contains("#777")) {
                                apnName = "ctnet";
                            }
                        } else {
                            // A usable proxy host forces type 2 even when the name matched no wap
                            // marker.
                            isUseProxy = true;
                            apnType = 2;
                            String wapGatewayIp = "10.0.0.200";
                            if (wapGatewayIp.equals(apnProxy)) {
                                apnFlag = 1;
                            } else {
                                apnFlag = 0;
                            }
                        }
                    } else {
                        // Type 1 connections skip the proxy lookup, so apnPort stays -1.
                        apnProxy = "";
                        apnFlag = 0;
                    }
                }
                if (apnName == null) {
                    apnName = "N/A";
                }
                StringBuilder sb = new StringBuilder();
                sb.append("apnType = ").append(apnType);
                sb.append("; apnName = ").append(apnName);
                sb.append("; isUseProxy = ").append(isUseProxy);
                sb.append("; apnProxy = ").append(apnProxy);
                sb.append("; apnProt = ").append(apnPort);
                
            } else {
                // With no active network, the fields keep the reset values: type 0, name "N/A",
                // port -1, flag 0.
                connected = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getApnType() {
        return apnType;
    }
    /**
     * Refreshes every cached field as a side effect, not just apnType.
     */
    public static int getApnType(Context ctx) {
        refresh(ctx);
        return apnType;
    }

    public static boolean isConnected() {
        return connected;
    }
    
    public static boolean isConnected(Context ctx) {
        refresh(ctx);
        return connected;
    }
    
    /**
     * getNetworkType returns 4 for Wi-Fi and for every other non-mobile type, so this is true for
     * those as well. isWifi() below is true only for TYPE_WIFI, or before the first refresh.
     */
    public static boolean isWifi(Context ctx) {
        return getNetworkType(ctx) == 4;
    }
    
    public static boolean isWifi() {
        return apnType == 4;
    }

    // network types: 0 unknown, 4 wifi or other, 8 2G, 16 other mobile, 17 LTE
    public static int getNetworkType(Context ctx) {
        // Stays 0 when the service or active network is missing, or when an exception is thrown,
        // such as from a null context.
        int network = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return network;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return network;
            }
            int type = info.getType();
            // Codes: 4 for Wi-Fi and any non-mobile type. For mobile, CDMA, GPRS and EDGE give 8,
            // LTE gives 17, and every other subtype, including unknown ones, gives 16.
            if (type == ConnectivityManager.TYPE_WIFI) {
                network = 4;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        network = 16;
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        network = 8;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        network = 8;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        network = 8;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        network = 16;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        network = 16;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        network = 16;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        network = 16;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        network = 16;
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        network = 16;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        network = 16;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        network = 16;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        network = 16;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        network = 16;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        network = 17;
                        break;
                    default:
                        network = 16;
                }
            } else {
                network = 4;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return network;
    }

    private static boolean isProxyApn(int type) {
        // Includes 0 so that unknown APNs are still checked for a system proxy.
        return type == 2 || type == 0;
    }
    
    public static int getApnCode() {
        // Replaces a null name with "" so that contains() below cannot throw.
        if (apnName == null) {
            apnName = "";
        }
        int ret = 99;
        // The first matching substring wins within each type. For example, type 2 with "uniwap"
        // gives 2, and type 1 with an unmatched name keeps the default 5. Type 0 and any other
        // value give 99.
        switch (apnType) {
            case 1:
                ret = 5;
                if (apnName.contains("cmnet")) {
                    ret = 1;
                } else if (apnName.contains("ctnet")) {
                    ret = 5;
                } else if (apnName.contains("uninet")) {
                    ret = 3;
                } else if (apnName.contains("3gnet")) {
                    ret = 8;
                }
                break;
            case 2:
                ret = 4;
                if (apnName.contains("cmwap")) {
                    ret = 0;
                } else if (apnName.contains("ctwap")) {
                    ret = 4;
                } else if (apnName.contains("uniwap")) {
                    ret = 2;
                } else if (apnName.contains("3gwap")) {
                    ret = 7;
                }
                break;
            case 4:
                ret = 6;
                break;
        }
        return ret;
    }

    public static int getLastNetworkType() {
        return lastNetworkType;
    }

}
