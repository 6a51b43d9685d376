/*
 * Forwards a click on its view to the activity's closeZxing; the view itself is not used.
 */
package com.tencent.qrcode;

import android.view.View;

/**
 * The right text of the bottom bar: close the scanner.
 */
final class RightTextClickListener implements View.OnClickListener {

    private final CaptureActivity activity;

    RightTextClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeZxing();
    }
}
