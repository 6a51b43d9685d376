/*
 * Deletes the debug tool's external work directory on a background thread, or shows a toast
 * instead while a log export is running. It sets the dialog's clearing flag before starting rm -r
 * and resets it in onPostExecute; LogExportTask reads that flag so it does not export during a
 * clear.
 */
package com.tencent.qlauncher.debugtool;

import android.os.AsyncTask;

import com.tencent.tms.qube.util.FileUtils;

import java.io.File;

final class ClearDirTask extends AsyncTask {
    final DebugtoolDialog dialog;

    ClearDirTask(DebugtoolDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return clearDirInBackground(objArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        onClearFinished((Void) obj);
    }

    /**
     * The varargs parameter is never read; the directory comes from the dialog's own context.
     */
    private Void clearDirInBackground(Object... ctx) {
        if (this.dialog.exporting) {
            DebugtoolDialog.uiHandler.postTask(new FetchLogToastRunnable(this));
        } else {
            if (!FileUtils.isExternalStorageMounted()) {
                this.dialog.appendLog("SD卡不存在，请检查SD卡...");
            }
            this.dialog.clearing = true;
            this.dialog.appendLog("开始清理工作目录...");
            File destRootDir = FileUtils.getAppExternalDir(this.dialog.context, "debug");
            this.dialog.appendLog("正在清理目录：" + destRootDir.getAbsolutePath());
            // execCommand only starts rm and does not wait for it to exit.
            String[] command = {"rm", "-r", destRootDir.getAbsolutePath()};
            this.dialog.execCommand(command);
        }
        return null;
    }

    private void onClearFinished(Void result) {
        this.dialog.appendLog("清理成功...");
        this.dialog.clearing = false;
    }
}
