/*
 * Reads the active network from ConnectivityManager; both queries count a network only once it is
 * connected.
 */
package com.tencent.yiya.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The phone's network, as the assistant asks about it. */
public final class NetworkManager {
    public static final int TYPE_NONE = -1;

    private NetworkManager() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** ConnectivityManager.TYPE_* of the connected network; TYPE_NONE without one. */
    public static int getNetworkType(Context context) {
        // A network that is still connecting also gives TYPE_NONE. The value -1 stays apart from
        // the real types, such as TYPE_MOBILE 0 and TYPE_WIFI 1.
        NetworkInfo info = active(context);
        return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
    }
}
