package com.tencent.qlauncher.home;

import java.util.List;

final class ListDeliveryTask3 implements Runnable
{
    final LauncherManagerRefined launcher;
    final HomeViewCallback listener;
    final List items;
    
    ListDeliveryTask3(final LauncherManagerRefined launcherManagerRefined, final HomeViewCallback li, final List it) {
        super();
        this.launcher = launcherManagerRefined;
        this.listener = li;
        this.items = it;
    }

    @Override
    public void run() {
        if (this.listener == null) {
            return;
        }
        if (this.listener == this.launcher.getLauncherCallbacks()) {
            this.listener.removeItems(this.items);
        }
    }
}
