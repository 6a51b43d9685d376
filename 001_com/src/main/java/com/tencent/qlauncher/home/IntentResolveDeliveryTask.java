package com.tencent.qlauncher.home;

import java.util.List;

final class IntentResolveDeliveryTask implements Runnable
{
    final IntentResolveTask task;
    final List items;
    
    IntentResolveDeliveryTask(final IntentResolveTask task, final List items) {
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
            this.task.listener.addItems(this.items);
        }
    }
}
