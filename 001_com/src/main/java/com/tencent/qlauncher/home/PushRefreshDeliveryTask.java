package com.tencent.qlauncher.home;

import java.util.List;

final class PushRefreshDeliveryTask implements Runnable
{
    final WeChatPushRefreshTask task;
    final List items;
    
    PushRefreshDeliveryTask(final WeChatPushRefreshTask task2, final List it) {
        super();
        this.task = task2;
        this.items = it;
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
