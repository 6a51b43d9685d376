// Stand-in for the iFlytek SDK's package helper (no registry serves the SDK): the calls its
// client (SpeechServiceUtil) makes.
package com.iflytek.business.speech;

import android.content.Context;
import android.content.pm.ProviderInfo;

public final class PackageUtils {
    private PackageUtils() {
    }

    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }

    /** The authority of the app's provider of that class; null when the app has none. */
    public static String getProviderAuthority(Context context, String className) {
        ProviderInfo[] providers;
        try {
            providers = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_PROVIDERS).providers;
        } catch (Exception e) {
            return null;
        }
        if (providers != null) {
            for (ProviderInfo p : providers) {
                if (className.equals(p.name)) {
                    return p.authority;
                }
            }
        }
        return null;
    }
}
