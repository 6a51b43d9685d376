/*
 * Moves a LauncherFolderView's drag position according to an animator's float value, then
 * invalidates the view so the folder redraws on each frame.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.ValueAnimator;

import com.tencent.qlauncher.home.FolderAnchor;

final class FolderAnimationUpdater implements ValueAnimator.AnimatorUpdateListener
{
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // The animated value acts as progress: x runs from startValue to endState.x, y from
        // endValue to endState.y, and scale from 1 to endState.scale; with v 0.5 and a target
        // scale of 0.8, scale is 0.9.
        final float v = (Float)valueAnimator.getAnimatedValue();
        this.folderView.mDragPosition.x = this.startValue + (this.endState.x - this.startValue) * v;
        this.folderView.mDragPosition.y = this.endValue + (this.endState.y - this.endValue) * v;
        this.folderView.mDragPosition.scale = v * (this.endState.scale - 1.0f) + 1.0f;
        this.folderView.invalidate();
    }
    
    FolderAnimationUpdater(final LauncherFolderView folderView, final float startValue, final FolderAnchor endState, final float endValue) {
        super();
        this.folderView = folderView;
        this.startValue = startValue;
        this.endState = endState;
        this.endValue = endValue;
    }
    
    final LauncherFolderView folderView;
    final float startValue;
    final FolderAnchor endState;
    final float endValue;
}
