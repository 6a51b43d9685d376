/*
 * After an animation ends, trims a linear layout by dropping its first child when it holds more
 * than three, then asks the helper to show memory information through the panel's context.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.animation.Animator;
import android.widget.LinearLayout;

import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;

final class ChildRemoveAnimatorListener implements Animator.AnimatorListener {
    final LinearLayout layout;
    final TouchOpenPanel panel;

    ChildRemoveAnimatorListener(TouchOpenPanel touchOpenPanel, LinearLayout linearLayout) {
        this.panel = touchOpenPanel;
        this.layout = linearLayout;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Only the child at index 0 goes, and only one per animation end, so four children drop
        // back to three.
        if (this.layout.getChildCount() > 3) {
            this.layout.removeViewAt(0);
        }
        TouchToolsHelper.showRamInfo(this.panel.context);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }
}
