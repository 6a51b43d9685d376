package com.tencent.qlauncher.home;

import java.util.List;

final class PushRefreshDeliveryTask implements Runnable
{
    final WeChatPushRefreshTask task;
    final List items;
    
    PushRefreshDeliveryTask(final WeChatPushRefreshTask task, final List items) {
        super();
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        if (this.task.listener == null) {
            return;
        }
        if (this.task.listener == this.task.launcher.getLauncherCallbacks()) {
            this.task.listener.removeItems(this.items);
        }
    }
}
