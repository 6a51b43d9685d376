/*
 * Routes a listener and its arguments to one of three posters by ThreadMode. MAIN posts to a
 * main-looper Handler, ASYNC to AsyncEventPoster, and every other mode to HandlerEventPoster.
 * Every post has zero delay. On the main path each event travels as a PooledEvent, which the
 * Handler runs as its Runnable.
 */
package com.tencent.tms.eventbus;

import android.os.Handler;
import android.os.Looper;

/**
 * Sends an event (its arguments) to a listener on the thread the mode names. The listener may be a
 * java.lang.ref.Reference to the listener.
 */
public final class EventBus {
    private static final EventPoster SINGLE = new HandlerEventPoster();
    private static final EventPoster ASYNC = new AsyncEventPoster();
    private static final EventPoster MAIN = new EventPoster() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void post(Object target, Object[] args, long delay) {
            handler.postDelayed(PooledEvent.obtain(target, args), delay);
        }
    };

    private EventBus() {
    }

    public static void send(Object listener, ThreadMode mode, Object... args) {
        // A null mode throws NullPointerException at the switch.
        switch (mode) {
            case MAIN:
                MAIN.post(listener, args, 0L);
                break;
            case ASYNC:
                ASYNC.post(listener, args, 0L);
                break;
            default:
                SINGLE.post(listener, args, 0L);
                break;
        }
    }
}
