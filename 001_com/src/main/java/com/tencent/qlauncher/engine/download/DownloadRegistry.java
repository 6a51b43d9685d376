package com.tencent.qlauncher.engine.download;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps one download manager screen open: registering a new one finishes the one shown before.
 */
final class DownloadRegistry {
    private static WeakReference<Activity> current;

    private DownloadRegistry() {
    }

    static synchronized void register(Activity activity) {
        Activity old = current == null ? null : current.get();
        if (old != null && old != activity && !old.isFinishing()) {
            old.finish();
        }
        current = new WeakReference<Activity>(activity);
    }
}
