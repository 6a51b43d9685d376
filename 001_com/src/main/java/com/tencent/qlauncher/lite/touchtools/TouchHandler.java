/*
 * Delivers TouchFloatView's delayed icon messages: 10008 dims the ball and 10009 restores the
 * dimmed saved icon.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class TouchHandler
        extends Handler {
    /**
     * Held weakly so queued messages do not keep a discarded view alive; once it is collected,
     * messages are dropped.
     */
    private final WeakReference ownerRef;

    public TouchHandler(TouchFloatView view) {
        this.ownerRef = new WeakReference(view);
    }

    @Override
    public final void handleMessage(Message message) {
        TouchFloatView view = (TouchFloatView) this.ownerRef.get();
        if (view != null)
            switch (message.what) {
                case 10008:
                    view.dimIcon();
                    break;
                case 10009:
                    view.restoreDimmedIcon();
                    break;
            }
    }
}
