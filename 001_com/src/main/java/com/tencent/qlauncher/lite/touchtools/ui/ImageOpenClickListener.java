/*
 * Handles a tap on the thumbnail: removes the thumbnail window, cancels a status-bar notification
 * and opens the image in an external viewer.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.tencent.qlauncher.statusbar.StatusBarHelper;

final class ImageOpenClickListener implements View.OnClickListener {

    final FullScreenImagePanel panel;
    final WindowManager windowManager;

    ImageOpenClickListener(FullScreenImagePanel fullScreenImagePanel, WindowManager windowManager) {
        panel = fullScreenImagePanel;
        this.windowManager = windowManager;
    }

    @Override
    public final void onClick(View view) {
        if (panel.fullImageView != null) {
            windowManager.removeView(panel.fullImageView);
            // Clearing the field makes the later dismiss skip removal, so the view is never
            // removed twice.
            panel.fullImageView = null;
        }
        StatusBarHelper.cancelNotification(panel.context, 160002);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Required because the stored context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(panel.imageUri, "image/*");
        panel.context.startActivity(intent);
    }


}
