/*
 * Connectivity helpers: whether a package is installed, whether a network is connected, a numeric
 * network type and an APN label. The private getActiveNetworkInfo serves three of the public
 * methods and returns null when there is no active network or the lookup throws. getNetworkType
 * reads the SIM type from ImeiProvider, falls back to SimManager when that value is 0 or 11, and
 * then maps the code to 2 or 3.
 */
package com.tencent.qlauncher.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.qlauncher.sim.ImeiProvider;
import com.tencent.tms.qlauncher.sim.SimManager;

import java.util.Locale;

/**
 * 网络相关的一些工具类
 */
public final class NetworkUtils {
    /**
     * Any exception from the lookup, such as an unknown name, makes the result false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // package names shorter than 3 characters are rejected
        if (context == null || packageName == null || packageName.length() < 3) {
            return false;
        }
        try {
            PackageManagerUtils.getApplicationInfo(context, packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            NetworkInfo networkInfo = getActiveNetworkInfo(context);
            if (networkInfo != null && networkInfo.isConnected()) return true;
        }
        return false;
    }

    /**
     * Exceptions from getActiveNetworkInfo are printed and give null, so callers treat them like
     * "no network".
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo ni = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            ni = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ni;
    }

    /**
     * 获取当前激活的网络类型
     *
     * @return 0为无网络，1为WIFI，移动网络按SIM类型返回2或3
     */
    public static int getNetworkType(Context context) {
        if (context != null) {
            NetworkInfo info = getActiveNetworkInfo(context);
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 1;
                } else {
                    int type = 0;
                    int simType = ImeiProvider.getSimType(context);
                    // Codes 0 and 11 are replaced by SimManager's network type for index 1; the
                    // meaning of these codes is defined by those classes.
                    if (simType == 0 || simType == 11) simType = SimManager.getInstance(context).getNetworkType(1);
                    // Codes 1, 2 and 4 map to 2, and any other code maps to 3, except that 0 or 11
                    // still present after the fallback gives 0 even while connected. Example:
                    // ImeiProvider gives 0 and SimManager gives 4, so the result is 2.
                    switch (simType) {
                        case 0:
                        case 11:
                            break;
                        case 1:
                        case 2:
                        case 4:
                            type = 2;
                            break;
                        default:
                            type = 3;
                            break;
                    }
                    return type;
                }
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Unlike the other methods, this one does not require the network to be connected; it uses any
     * active info it gets.
     */
    public static String getApnType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        int type = -1;
        String apn = null;
        if (info != null) {
            type = info.getType();
            apn = info.getExtraInfo();
            if (apn != null) {
                // Trimmed and lower-cased so the substring checks below ignore case and
                // surrounding spaces.
                apn = apn.trim().toLowerCase(Locale.getDefault());
            }
        }

        if (type == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }

        // The first matching substring wins, and the net names are checked before the wap names.
        // Example: an APN containing both "cmnet" and "cmwap" returns "cmnet".
        if (apn != null) {
            if (apn.contains("cmnet")) {
                return "cmnet";
            }
            if (apn.contains("3gnet")) {
                return "3gnet";
            }
            if (apn.contains("uninet")) {
                return "uninet";
            }
            if (apn.contains("ctnet")) {
                return "ctnet";
            }
            if (apn.contains("cmwap")) {
                return "cmwap";
            }
            if (apn.contains("3gwap")) {
                return "3gwap";
            }
            if (apn.contains("uniwap")) {
                return "uniwap";
            }
            if (apn.contains("ctwap")) {
                return "ctwap";
            }
        }
        // Returned when there is no info, no extra info, or no known substring.
        return "N/A";
    }

}
