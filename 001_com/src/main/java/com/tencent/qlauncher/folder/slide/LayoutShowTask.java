/*
 * Runnable that makes the folder layout visible and then calls openFolder(true) on it.
 */
package com.tencent.qlauncher.folder.slide;

import android.view.View;

final class LayoutShowTask implements Runnable {

    final FolderRootLayout layout;

    LayoutShowTask(final FolderRootLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.setVisibility(View.VISIBLE);
        layout.openFolder(true);
    }
}
