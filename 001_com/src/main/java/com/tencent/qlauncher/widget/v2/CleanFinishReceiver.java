/*
 * Listens for the local clean-memory-finished broadcast and makes the owning memory view re-read
 * and redisplay its memory usage. The view creates one receiver for itself and registers it when
 * attached, unregistering it when detached.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import qrom.component.log.QRomLog;

class CleanFinishReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            QRomLog
                    .trace(LauncherMemoryViewBase.TAG, "localReceiver->onReceive() action = " + intent.getAction());
            // Any other action is ignored; only the finish action triggers a refresh.
            final String simpleAction = intent.getAction();
            if (TextUtils.equals(simpleAction, LauncherMemoryViewBase.ACTION_CLEAN_MEMORY_FINISH)) {
                base.updateCurrentMemory();
            }

        }
    }

    /**
     * The view that created this receiver; it is refreshed on each finish broadcast.
     */
    private final LauncherMemoryViewBase base;

    CleanFinishReceiver(LauncherMemoryViewBase launcherMemoryViewBase) {
        base = launcherMemoryViewBase;
    }
}
