/*
 * Shows a short no-result toast when run, unless by then the activity is already finishing, so no
 * toast appears over a closing screen.
 */
package com.tencent.qrcode;

import android.widget.Toast;

import com.tencent.qqlauncher.R;

/**
 * The chosen picture could not be read.
 */
final class PictureDecodeFailRunnable implements Runnable {

    private final CaptureActivity activity;

    PictureDecodeFailRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.barcode_scan_noresult_text, Toast.LENGTH_SHORT).show();
        }
    }
}
