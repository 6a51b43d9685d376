/*
 * Cleans up a temporary ImageView once its animation ends. The view is removed from its
 * WorkspaceScreen, then its bitmap is recycled. Start, repeat and cancel are ignored, but Animator
 * still reports the end after a cancel, so a cancelled animation is cleaned up too.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.widget.ImageView;

final class RemoveViewAnimatorListener implements Animator.AnimatorListener {
    final Workspace workspace;
    final WorkspaceScreen screen;
    final ImageView view;
    final Bitmap bitmap;

    RemoveViewAnimatorListener(Workspace workspace, WorkspaceScreen screen, ImageView view, Bitmap bitmap) {
        this.workspace = workspace;
        this.screen = screen;
        this.view = view;
        this.bitmap = bitmap;
    }

    public final void onAnimationStart(Animator animator) {
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        this.screen.removeView(this.view);
        // The view is removed before the bitmap is recycled, so it is no longer on screen when its
        // bitmap is freed.
        this.bitmap.recycle();
    }

    public final void onAnimationCancel(Animator animator) {
    }
}
