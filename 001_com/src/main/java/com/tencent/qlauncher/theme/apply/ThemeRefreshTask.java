/*
 * Main-thread task that calls registered ThemeChangeListener objects after a theme change, but
 * only if the theme it was created for is still current when it runs. It snapshots the listener
 * array at construction and calls each listener that is still reachable while holding the owner's
 * lock.
 */
package com.tencent.qlauncher.theme.apply;

import android.util.SparseArray;

import java.lang.ref.WeakReference;

final class ThemeRefreshTask implements Runnable {
    final ThemeResources owner;
    final int requestedThemeId;
    SparseArray mListeners;
    int checkCurrentThemeId;

    ThemeRefreshTask(ThemeResources resources, int themeId) {
        owner = resources;
        requestedThemeId = themeId;
        // Because the clone is taken at post time, listeners registered later are not called by
        // this task, and clearCaches does not empty this snapshot.
        mListeners = owner.listeners.clone();
        checkCurrentThemeId = requestedThemeId;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            // If another theme became current between posting and running, no listener is called.
            if (ThemeManager.getInstance().getCurrentThemeId() == checkCurrentThemeId) {
                int size = mListeners.size();

                for (int i = 0; i < size; i++) {
                    WeakReference<ThemeChangeListener> ref = (WeakReference<ThemeChangeListener>)mListeners.valueAt(i);
                    if (ref != null) {
                        ThemeChangeListener listener = ref.get();
                        if (listener != null) {
                            listener.onThemeChanged();
                        }
                    }
                }
            }
        }
    }
}
