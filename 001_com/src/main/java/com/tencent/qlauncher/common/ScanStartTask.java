/*
 * Once run after layout, finds the scanned image, moves its translationY from 0 to its own height
 * every 1500 ms without end, and keeps the animator on the dialog.
 */
package com.tencent.qlauncher.common;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.tencent.qqlauncher.R;

/**
 * Starts the scanning light of the loading dialog once its layout is placed: the scanned image
 * moves down through the box again and again, the view redrawing the light at each step.
 */
final class ScanStartTask implements Runnable {
    final LauncherLoadingDialog dialog;
    final ScanAnimationView scanView;

    ScanStartTask(LauncherLoadingDialog dialog, ScanAnimationView scanView) {
        this.dialog = dialog;
        this.scanView = scanView;
    }

    @Override
    public final void run() {
        View image = scanView.findViewById(R.id.scan_anim_bitmap);
        // Without the image nothing starts and dialog.progressAnimator is left as it was.
        if (image == null) {
            return;
        }
        // The height is read now, so before layout it is 0 and the image would not move.
        ObjectAnimator animator = ObjectAnimator.ofFloat(image, "translationY", 0f, image.getHeight());
        animator.setDuration(1500L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame redraws scanView, since the light it draws follows the image's
                // position.
                scanView.invalidate();
            }
        });
        dialog.progressAnimator = animator;
        animator.start();
    }
}
