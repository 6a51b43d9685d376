/*
 * Raises the folder view's mSingleIconDraw flag when an animation starts and clears it when the
 * animation ends.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderAnimatorListener extends AnimatorListenerAdapter
{
    public final void onAnimationStart(final Animator animator) {
        this.folderView.mSingleIconDraw = true;
    }
    
    /**
     * Animator also calls onAnimationEnd after a cancel, so the flag is cleared in that case too.
     */
    public final void onAnimationEnd(final Animator animator) {
        this.folderView.mSingleIconDraw = false;
    }
    
    FolderAnimatorListener(final LauncherFolderView folderView) {
        super();
        this.folderView = folderView;
    }
    
    final LauncherFolderView folderView;
}
