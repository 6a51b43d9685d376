/*
 * Handles the add-apps dialog buttons. Cancel only dismisses the dialog. Confirm dismisses it,
 * then hands the apps selected in the grid to the launcher manager, which adds them to the private
 * folder.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.dialog.DialogCallback;

import java.util.ArrayList;

/*
 * 添加图标dialog中，按钮监听
 */
final class PrivateFolderAddDialogListener implements DialogCallback {
    final PrivateFolder folder;

    PrivateFolderAddDialogListener(PrivateFolder parent) {
        this.folder = parent;
    }

    @Override
    public final void onCancel() {
        this.folder.addAppDialog.dismiss();
    }

    @Override
    public final void onConfirm() {
        this.folder.addAppDialog.dismiss();

        PrivateFolderAddAppAdapter adapter = (PrivateFolderAddAppAdapter) this.folder.appGridView.getAdapter();
        // Without an adapter there is no selection to read, so confirm ends after the dismiss.
        if (adapter == null) {
            return;
        }
        ArrayList selectedApps = adapter.getSelectedItems();
        // An empty selection is neither logged nor forwarded.
        if (selectedApps.size() > 0) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_351");
            // 添加被选中的应用到文件夹中
            LauncherApp.getInstance().getLauncherManager().addToPrivateFolder(selectedApps);
        }
    }
}
