/*
 * Holds a folder view and an animator listener so that a later run() can pass both to
 * LauncherUI.openFolder. Nothing is checked before that call.
 */
package com.tencent.qlauncher.home;

import android.animation.AnimatorListenerAdapter;

import com.tencent.qlauncher.widget.v2.LauncherFolderView;

final class FolderAnimationRunnable implements Runnable {
    final LauncherFolderView folderView;
    /**
     * Forwarded to openFolder unchanged.
     */
    final AnimatorListenerAdapter listener;
    final LauncherUI launcherUI;

    FolderAnimationRunnable(LauncherUI launcherUI, LauncherFolderView launcherFolderView, AnimatorListenerAdapter animatorListenerAdapter) {
        this.launcherUI = launcherUI;
        this.folderView = launcherFolderView;
        this.listener = animatorListenerAdapter;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.launcherUI.openFolder(this.folderView, this.listener);
    }
}
