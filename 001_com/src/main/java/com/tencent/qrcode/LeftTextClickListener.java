/*
 * Forwards a click on its view to the activity's selectPic, whatever view it is attached to.
 */
package com.tencent.qrcode;

import android.view.View;

/**
 * The left text of the bottom bar: pick a picture from the gallery.
 */
final class LeftTextClickListener implements View.OnClickListener {

    private final CaptureActivity activity;

    LeftTextClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPic();
    }
}
