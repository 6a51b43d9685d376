/*
 * Finishes the given activity whether the dialog is confirmed by a button or dismissed by cancel.
 */
package com.tencent.qrcode;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK or cancel on the camera error notice: the scanner closes.
 */
final class HDIconInfoClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activity;

    HDIconInfoClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button finishes the activity; which is ignored.
        activity.finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
