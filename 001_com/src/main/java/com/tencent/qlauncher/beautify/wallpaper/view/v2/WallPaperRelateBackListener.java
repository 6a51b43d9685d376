/*
 * Click handler that makes the host Activity go back through onBackPressed; the context is read at
 * click time, and a view whose context is null or not an Activity ignores the click.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

final class WallPaperRelateBackListener implements View.OnClickListener {
    final WallPaperRelateView view;
    
    WallPaperRelateBackListener(WallPaperRelateView view) {
        this.view = view;
    }
    
    @Override
    public final void onClick(View v) {
        
        final Context context = view.getContext();
        if (context != null && context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
