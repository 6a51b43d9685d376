/*
 * On cancel, only the dialog is dismissed through the activity; unlike NoResultOkListener, no
 * restart_preview is sent, so scanning does not restart from here.
 */
package com.tencent.qrcode;

import android.content.DialogInterface;

/**
 * The "no code found" dialog was cancelled.
 */
final class NoResultCancelListener implements DialogInterface.OnCancelListener {

    private final CaptureActivity activity;

    NoResultCancelListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.dismissAlertDialog();
    }
}
