/*
 * Posts a listener call to one of two handlers. The main handler is bound to the main looper when
 * the class loads. The background handler gets its own thread on the first SINGLE dispatch and
 * keeps it for the rest of the process. Events on one handler run in the order they were posted.
 */
package com.tencent.yiya.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** Runs a listener's event off the caller: on the assistant's background thread or the main thread. */
public final class YiyaEventDispatcher {
    private static Handler background;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private YiyaEventDispatcher() {
    }

    /**
     * Synchronized, so concurrent first dispatches start only one thread.
     */
    private static synchronized Handler background() {
        if (background == null) {
            HandlerThread t = new HandlerThread("yiya_event");
            t.start();
            background = new Handler(t.getLooper());
        }
        return background;
    }

    /**
     * The args array is passed by reference and read later, on the target thread, so callers
     * should not change it after dispatching.
     */
    public static void dispatch(final YiyaEventListener listener, DispatchMode mode, final Object[] args) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                listener.onEvent(args);
            }
        };
        (mode == DispatchMode.MAIN ? MAIN : background()).post(r);
    }
}
