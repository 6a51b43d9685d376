/*
 * Updates the detail screen's download button each time a message arrives, choosing by the
 * activity's themeStatus. Status 6 shows the waiting text, status 3 shows the stored lastProgress,
 * and any other status shows the progress carried in the message's arg1.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qqlauncher.R;

final class ThemeDetailProgressHandler extends MessageHandler {
    final ThemeDetailActivity activity;

    ThemeDetailProgressHandler(ThemeDetailActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void onHandleMessage(Message msg) {
        if (this.activity.themeStatus == 6) {
            this.activity.downloadButton.showMessage(this.activity.getString(R.string.theme_waiting));
        } else if (this.activity.themeStatus == 3) {
            this.activity.downloadButton.showProgress(this.activity.lastProgress);
        } else {
            this.activity.downloadButton.showProgress(msg.arg1);
        }
    }
}
