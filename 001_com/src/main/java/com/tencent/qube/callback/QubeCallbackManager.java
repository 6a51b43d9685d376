/*
 * Process-wide registry of download callbacks held by WeakReference, so a listener never keeps its
 * screen alive; every method locks the class.
 */
package com.tencent.qube.callback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The download callbacks registered by the screens that show downloads (the app store's search
 * page registers itself before it searches); kept weakly, so a closed screen drops out.
 */
public final class QubeCallbackManager {
    private static List<WeakReference<Object>> callbacks;

    private QubeCallbackManager() {
    }

    public static synchronized void initialize() {
        if (callbacks == null) {
            callbacks = new ArrayList<WeakReference<Object>>();
        }
    }

    public static synchronized void register(Object callback) {
        initialize();
        // One pass drops entries whose referent was collected and stops at an identical object, so
        // each callback is listed at most once.
        for (Iterator<WeakReference<Object>> it = callbacks.iterator(); it.hasNext();) {
            Object o = it.next().get();
            if (o == null) {
                it.remove();
            } else if (o == callback) {
                return;
            }
        }
        callbacks.add(new WeakReference<Object>(callback));
    }
}
