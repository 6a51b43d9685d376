/*
 * Runnable that refreshes four managers in a row: FolderOptManager, LayoutOptManager (server time
 * sync with 1000), every item in OptItemManager, and the EventOptManager messages with the flags
 * true and false. PostLoadRunnable hands it to the worker thread.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.event.opt.EventOptManager;
import com.tencent.qlauncher.folder.opt.FolderOptManager;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;

final class FolderOptRunnable
    implements Runnable
{

    FolderOptRunnable(LauncherUI launcherui)
    {
        owner = launcherui;
    }

    @Override
    public final void run()
    {
        FolderOptManager.getInstance(owner.context).refresh();
        LayoutOptManager.getInstance(owner.context).onServerTimeSync(1000L);
        OptItemManager.getInstance().refreshAllItems();
        EventOptManager.getInstance().refreshMsgs(true, false);
    }

    final LauncherUI owner;
}
