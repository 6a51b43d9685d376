// Stand-in for the maker's download SDK (com.tencent.halley), which no registry serves: its entry
// point. a(...) sets the SDK up once per process (the app key and id are kept, nothing is checked
// against a server); a(b) takes the listener that gets a "B_DLSDK_Result" event after each download.
package com.tencent.halley;

import android.content.Context;

import com.tencent.halley.downloader.DownloaderFactory;

public final class a_2 {
    private static volatile b statListener;

    private a_2() {
    }

    /** Sets the SDK up: the context the downloads run for and the queue sizes of config. */
    public static void a(Context context, String appKey, String appId, String channel, Object extra,
            DownloaderConfig config) {
        DownloaderFactory.init(context, config);
    }

    /** The listener of the SDK's statistics events. */
    public static void a(b listener) {
        statListener = listener;
    }

    /** Reports one statistics event to the listener, if any. */
    public static void report(String key, boolean success, long bytes, long cost, java.util.Map params) {
        b listener = statListener;
        if (listener != null) {
            listener.a(key, success, bytes, cost, params, true);
        }
    }
}
