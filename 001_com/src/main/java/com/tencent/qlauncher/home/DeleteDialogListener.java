/*
 * Handles the buttons of the dialog that asks before deleting an item that holds child items. On
 * confirm, the item is either removed from the launcher together with its children or released as
 * a folder. In both cases the pending drag is then cleared and the dialog is dismissed.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.drag.DragObject;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.FolderRefreshManager;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;

final class DeleteDialogListener implements DialogCallback {
    final DeleteDropTarget dropTarget;
    final TitleMessageDialog dialog;
    final ItemCollection item;
    final boolean removeFromLauncher;

    DeleteDialogListener(DeleteDropTarget target, TitleMessageDialog dialog, ItemCollection item, boolean removeFromLauncher) {
        this.dropTarget = target;
        this.dialog = dialog;
        this.item = item;
        this.removeFromLauncher = removeFromLauncher;
    }

    @Override
    public final void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public final void onConfirm() {
        // Only items of type 4 record this statistics action.
        if (this.item.itemType == 4) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_82");
        }
        if (this.removeFromLauncher) {
            // Removes the item's view first, then its stored record, its folder-refresh
            // registration and its child records.
            this.dropTarget.dragLayer.getWorkspace().removeItemView(this.item);
            LauncherApp.getInstance().getLauncherManager().deleteItem(this.item);
            FolderRefreshManager.getInstance().unregister(this.item);
            LauncherApp.getInstance().getLauncherManager().deleteItems(this.item.items);
        } else {
            this.dropTarget.dragLayer.releaseFolder(this.item);
        }
        // Clears the pending drag object and refreshes edit mode after either branch, before the
        // dialog closes.
        this.dropTarget.dragLayer.setPendingDragObject((DragObject) null);
        this.dropTarget.dragLayer.updateEditState();
        this.dialog.dismiss();
    }
}
