package com.tencent.qlauncher.home;

import java.util.Iterator;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;

final class FolderSaveTask implements Runnable
{
    final ItemCollection folder;
    final LauncherManagerRefined launcher;
    
    FolderSaveTask(final LauncherManagerRefined launcherManagerRefined, final ItemCollection f) {
        super();
        this.launcher = launcherManagerRefined;
        this.folder = f;
    }

    @Override
    public void run() {
        if (this.folder.items != null && !this.folder.items.isEmpty()) {
            final Iterator iterator = this.folder.items.iterator();
            while (iterator.hasNext()) {
                ((AppShortcutInfo)iterator.next()).containerId = this.folder.id;
            }
        }
        LayoutOptManager.getInstance(this.launcher.context).loadItem(this.folder);
    }
}
