/*
 * Runs on the main handler after a rename has updated an item. It removes the changed items from
 * the home view, but only if the rename's callback is non-null and still the manager's current
 * one.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class FolderRenameCallbackRunnable implements Runnable {
    final FolderRenameRunnable this$0;
    final List val$itemChangeList;

    FolderRenameCallbackRunnable(FolderRenameRunnable folderRenameRunnable, List list) {
        this.this$0 = folderRenameRunnable;
        this.val$itemChangeList = list;
    }

    public final void run() {
        if (this.this$0.val$mainCallback != null && this.this$0.val$mainCallback == this.this$0.launcherManager.getLauncherCallbacks()) {
            this.this$0.val$mainCallback.removeItems(this.val$itemChangeList);
        }
    }
}
