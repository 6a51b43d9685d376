/*
 * Background task whose only work is FolderOptManager's autoCheckFolders for the stored context.
 * It returns null and defines no post-execute step.
 */
package com.tencent.qlauncher.home;

import android.content.Context;

import com.tencent.qlauncher.folder.opt.FolderOptManager;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class FolderResetTask extends AsyncTaskCompat<Void, Void, Void> {
    final LauncherReceiver receiver;
    final Context context;

    FolderResetTask(LauncherReceiver launcherReceiver, Context context) {
        this.receiver = launcherReceiver;
        this.context = context;
    }

    private Void checkFolders(Void... params) {
        FolderOptManager.getInstance(this.context).autoCheckFolders();
        return null;
    }

    @Override // com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat
    protected Void doInBackground(Void[] params) {
        // The params are forwarded but checkFolders ignores them.
        return checkFolders(params);
    }
}
