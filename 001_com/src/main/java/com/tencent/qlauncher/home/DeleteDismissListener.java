/*
 * When the delete dialog is dismissed, resets the drag controller, clears the workspace drop
 * preview and refreshes the selected items shown by the edit hint controller.
 */
package com.tencent.qlauncher.home;

import android.content.DialogInterface;

import com.tencent.qlauncher.edit.EditHintController;

final class DeleteDismissListener implements DialogInterface.OnDismissListener {
    final DeleteDropTarget dropTarget;

    DeleteDismissListener(DeleteDropTarget target) {
        this.dropTarget = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.dropTarget.dragLayer.getDragController().resetDragState();
        this.dropTarget.dragLayer.getWorkspace().clearDropPreview();
        EditHintController.refreshSelectedItems();
    }
}
