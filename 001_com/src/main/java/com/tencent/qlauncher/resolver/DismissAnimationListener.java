/*
 * Animation listener for the resolver guide layout. It sets mDismissing when the dismiss animation
 * starts, and when the animation ends it removes the layout from its window manager and clears the
 * flag again.
 */
package com.tencent.qlauncher.resolver;

import android.view.animation.Animation;

/**
 * The guide window is taken off the screen once its dismiss animation has run; mDismissing keeps
 * a Home press during the animation from opening it again.
 */
final class DismissAnimationListener implements Animation.AnimationListener {
    final ResolverDialogLayout layout;

    DismissAnimationListener(ResolverDialogLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.layout.mDismissing = true;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Removal is posted rather than done inside onAnimationEnd, so it runs on the view's
        // thread after the current animation callback has returned.
        this.layout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The parent check skips a layout that is no longer attached. Any exception
                    // from removeView is swallowed, so mDismissing is still reset below.
                    if (layout.getParent() != null && layout.mWindowManager != null) {
                        layout.mWindowManager.removeView(layout);
                    }
                } catch (Exception e) {
                }
                layout.mDismissing = false;
            }
        });
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
