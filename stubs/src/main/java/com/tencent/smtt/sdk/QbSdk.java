// Stand-in for the X5 browser SDK's entry class (com.tencent.smtt.sdk.QbSdk). There is no X5 core
// and no mini browser here: pages render in the platform web view, the core reports itself ready
// at once and not loaded, and requests to hand a page to the SDK's browser answer false so the
// callers take their own web view path.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.ValueCallback;

import java.util.HashMap;

public final class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private QbSdk() {
    }

    public static void preInit(Context context) {
        preInit(context, null);
    }

    public static void preInit(Context context, PreInitCallback callback) {
        if (callback != null) {
            // Both callbacks run at once on the caller's thread, before preInit returns, while the
            // SDK calls them later, once its core has loaded.
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    /** The installed mini browser's version; none is installed. */
    public static String getMiniQBVersion(Context context) {
        return null;
    }

    public static boolean startQbOrMiniQBToLoadUrl(Context context, String url, HashMap<String, String> extraData,
            ValueCallback<String> callback) {
        return false;
    }

    public static boolean startQBToLoadurl(Context context, String url, int fromWhere, WebView webView) {
        return false;
    }
}
