/*
 * Handles the watch manager's timeout message by clearing every pending track entry.
 */
package com.tencent.wehome.component.opt.utils;

import android.os.Handler;
import android.os.Message;

/** Message 0 comes ten minutes after the last track call: everything still pending is dropped. */
final class TrackHandlerCallback implements Handler.Callback {
    final PackageWatchManager manager;

    TrackHandlerCallback(PackageWatchManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            manager.clearAll();
            // True tells the Handler the message is done; other codes return false so the
            // Handler's own handleMessage sees them.
            return true;
        }
        return false;
    }
}
