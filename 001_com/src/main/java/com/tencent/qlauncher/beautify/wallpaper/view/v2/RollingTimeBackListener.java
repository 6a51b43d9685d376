/*
 * Turns a click into the host Activity's onBackPressed; when the view's context is null or not an
 * Activity, the click does nothing.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.app.Activity;
import android.view.View;

final class RollingTimeBackListener implements View.OnClickListener {
    final SetRollingTimeView view;
    
    RollingTimeBackListener(SetRollingTimeView view) {
        this.view = view;
    }
    
    @Override
    public final void onClick(View v) {
        if (view.getContext() != null && view.getContext() instanceof Activity) {
            ((Activity) view.getContext()).onBackPressed();
        }
    }
}
