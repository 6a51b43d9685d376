package com.tencent.qlauncher.home;

import java.util.ArrayList;

import com.tencent.qlauncher.item.ItemInfo;

final class SnapshotCopyTask implements Runnable
{
    final LauncherManagerRefined launcher;
    
    SnapshotCopyTask(final LauncherManagerRefined launcherManagerRefined) {
        super();
        this.launcher = launcherManagerRefined;
    }

    @Override
    public void run() {
        final ArrayList<ItemInfo> list = new ArrayList<ItemInfo>(this.launcher.workspaceItems);
        this.launcher.mainHandler.post(new ItemRefreshNotifyTask(this, list));
    }
}
