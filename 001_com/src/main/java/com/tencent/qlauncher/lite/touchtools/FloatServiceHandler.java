/*
 * Routes service messages to FloatViewService actions: 1002 shows the float view, 1003 hides it,
 * 1004 opens the panel from a receiver, 1006 runs the single-tap action and 1007 shows RAM info.
 * Holding the service weakly lets it be collected while messages are queued; once it is gone,
 * every message is dropped. Other codes are ignored.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.os.Handler;
import android.os.Message;

import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;

import java.lang.ref.WeakReference;

/**
 * Handler for the float service
 *
 */
final class FloatServiceHandler extends Handler {

    private final WeakReference serviceRef;

    /**
     * The no-argument Handler constructor binds to the constructing thread's looper, so that
     * thread must have one.
     */
    public FloatServiceHandler(FloatViewService service) {
        serviceRef = new WeakReference<FloatViewService>(service);
    }

    @Override
    public final void handleMessage(final Message msg) {
        final FloatViewService service = (FloatViewService) serviceRef.get();
        if (service != null) {
            switch (msg.what) {
            case 1002:
                service.showFloatView();
                break;
            case 1003:
                FloatViewService.hideFloatView();
                break;
            case 1004:
                service.openPanelFromReceiver();
                break;
            case 1006:
                service.onSingleClick();
                break;
            case 1007:
                TouchToolsHelper.showRamInfo(FloatViewService.appContext);
                break;
            default:
                break;
            }
        }
    }
}
