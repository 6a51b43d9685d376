/*
 * Refreshes a download button's label. The background step asks OptGameWidgetManager for the
 * message's download task. The post step passes that task (null for a null message), together with
 * the message and the TextView, to OptGameWidgetUIControl.setButtonText, which decides the text.
 */
package com.tencent.qlauncher.widget.optgame.control;

import android.widget.TextView;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.widget.optgame.entity.OptGameWidgetMsg;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class DownloadStatusTask extends AsyncTaskCompat {
    final OptGameWidgetUIControl uiControl;
    final OptGameWidgetMsg msg;
    final TextView textView;

    DownloadStatusTask(OptGameWidgetUIControl ctrl, OptGameWidgetMsg msg, TextView tv) {
        this.uiControl = ctrl;
        this.msg = msg;
        this.textView = tv;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return queryDownloadTask((Void[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        updateButton((DownloadTask) result);
    }

    private DownloadTask queryDownloadTask(Void... params) {
        return OptGameWidgetManager.getInstance().getDownloadInfo(this.msg);
    }

    private void updateButton(DownloadTask info) {
        this.uiControl.setButtonText(info, this.msg, this.textView);
    }
}
