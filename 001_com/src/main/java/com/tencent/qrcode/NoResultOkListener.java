/*
 * Dismisses the dialog, then sends restart_preview to the activity's handler so that frame
 * requests begin again.
 */
package com.tencent.qrcode;

import android.os.Handler;
import android.view.View;

import com.tencent.qqlauncher.R;

/**
 * OK on the "no code found" dialog: close it and scan with the camera again.
 */
final class NoResultOkListener implements View.OnClickListener {

    private final CaptureActivity activity;

    NoResultOkListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissAlertDialog();
        Handler handler = activity.getHandler();
        // With no handler, only the dialog closes; the message is queued rather than handled at
        // once.
        if (handler != null) {
            handler.sendEmptyMessage(R.id.restart_preview);
        }
    }
}
