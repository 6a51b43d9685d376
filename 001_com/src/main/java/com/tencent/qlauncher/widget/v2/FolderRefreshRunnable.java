/*
 * Runnable that both invalidates the LauncherFolderView and requests layout, forcing a redraw plus
 * a fresh measure and layout pass.
 */
package com.tencent.qlauncher.widget.v2;

final class FolderRefreshRunnable implements Runnable
{
    public final void run() {
        this.folderView.invalidate();
        this.folderView.requestLayout();
    }
    
    FolderRefreshRunnable(final LauncherFolderView folderView) {
        super();
        this.folderView = folderView;
    }
    
    final LauncherFolderView folderView;
}
