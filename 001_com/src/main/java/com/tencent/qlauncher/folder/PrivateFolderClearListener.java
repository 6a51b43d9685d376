/*
 * When the release-app dialog is dismissed, this drops the folder's reference to it, so the folder
 * no longer holds a dismissed dialog.
 */
package com.tencent.qlauncher.folder;

import android.content.DialogInterface;

/*
 * dialog被dismiss时监听
 */
final class PrivateFolderClearListener implements DialogInterface.OnDismissListener {
    final PrivateFolder folder;

    PrivateFolderClearListener(PrivateFolder parent) {
        this.folder = parent;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.folder.releaseAppDialog = null;
    }
}
