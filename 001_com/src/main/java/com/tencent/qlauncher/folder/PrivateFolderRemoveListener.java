/*
 * Handles the buttons of the dialog for removing a private folder. Cancel only closes the dialog.
 * Confirm closes it, records the action, releases the folder's FolderInfo through the launcher UI
 * and requests a workspace refresh.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;

final class PrivateFolderRemoveListener implements DialogCallback {
    final PrivateFolder folder;
    /**
     * The dialog is passed in separately, so both callbacks close the exact dialog they belong to.
     */
    final TitleMessageDialog dialog;

    PrivateFolderRemoveListener(PrivateFolder parent, TitleMessageDialog dialog) {
        this.folder = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public final void onConfirm() {
        // The removal is logged, then the folder is removed and the launcher is flagged so it
        // refreshes.
        this.dialog.dismiss();
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_353");
        this.folder.launcherUI.releaseFolder(this.folder.folderInfo);
        this.folder.launcherUI.requestWorkspaceRefresh(true);
    }
}
