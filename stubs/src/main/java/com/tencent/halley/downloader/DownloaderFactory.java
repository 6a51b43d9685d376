// Stand-in for the maker's download SDK (com.tencent.halley): hands out the one downloader.
package com.tencent.halley.downloader;

import android.content.Context;

import com.tencent.halley.DownloaderConfig;

public final class DownloaderFactory {
    private static volatile a_2 downloader;

    private DownloaderFactory() {
    }

    /** Made once by the SDK's set-up (com.tencent.halley.a_2.a). */
    public static synchronized void init(Context context, DownloaderConfig config) {
        if (downloader == null) {
            downloader = new a_2(config == null ? 2 : config.threads());
        }
    }

    /** The downloader; throws before the SDK was set up. */
    public static a_2 getDownloader() throws com.tencent.halley.common.a_2 {
        a_2 d = downloader;
        if (d == null) {
            throw new com.tencent.halley.common.a_2("downloader not initialised");
        }
        return d;
    }
}
