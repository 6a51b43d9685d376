/*
 * Turns the folder's refreshing back on once the attached dialog is dismissed, whichever way the
 * dismissal happens.
 */
package com.tencent.qlauncher.folder;

import android.content.DialogInterface;

/*
 * dialog被dismiss时监听
 */
final class PrivateFolderDismissListener implements DialogInterface.OnDismissListener {
    final PrivateFolder folder;

    PrivateFolderDismissListener(PrivateFolder parent) {
        this.folder = parent;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.folder.setRefreshEnabled(true);
    }
}
