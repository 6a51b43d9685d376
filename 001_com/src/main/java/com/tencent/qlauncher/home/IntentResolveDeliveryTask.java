package com.tencent.qlauncher.home;

import java.util.List;

final class IntentResolveDeliveryTask implements Runnable
{
    final IntentResolveTask task;
    final List items;
    
    IntentResolveDeliveryTask(final IntentResolveTask task2, final List it) {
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
            this.task.listener.addItems(this.items);
        }
    }
}
