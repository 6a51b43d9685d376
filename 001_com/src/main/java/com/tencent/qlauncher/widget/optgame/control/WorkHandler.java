/*
 * Runs the widget's setup off the main thread on message 155 from scheduleInit, and the order
 * matters. Assets are copied before the four bounds lookups so those can find the copied files.
 * Stored messages load before the emptiness check, so the network is asked only when nothing is
 * stored. Posting 156 last makes the main thread bind whatever msgMap then holds.
 */
package com.tencent.qlauncher.widget.optgame.control;

import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.common.MessageHandler;

final class WorkHandler extends MessageHandler {
    final OptGameWidgetManager manager;

    public WorkHandler(OptGameWidgetManager mgr, Looper looper) {
        super(looper);
        this.manager = mgr;
    }

    @Override // com.tencent.qlauncher.common.MessageHandler
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 155:
                this.manager.copyAssets();
                this.manager.getBackgroundOptions();
                this.manager.getVideoOptions();
                this.manager.getTitleBgOptions();
                this.manager.getPressedOptions();
                // Called only to compute and cache the device check on this thread.
                this.manager.isSupportedDevice();
                this.manager.loadCachedMsgs();
                if (this.manager.msgMap.isEmpty()) {
                    this.manager.requestUpdate();
                }
                OptGameWidgetManager.uiHandler.sendEmptyMessage(156);
                return;
            default:
                return;
        }
    }
}
