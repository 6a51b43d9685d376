/*
 * Answers the folder's scroll listener with the MainScrollView's own canScroll result. It asks
 * again on every call, so a change in content height takes effect at once.
 */
package com.tencent.qlauncher.folder.opt.view;

import com.tencent.qlauncher.common.ScrollListener;

/**
 * The folder's main scroll view scrolls only while its cells are taller than it.
 */
final class ScrollCallback implements ScrollListener {
    final MainScrollView view;

    ScrollCallback(MainScrollView view) {
        this.view = view;
    }

    @Override
    public final boolean isScrollEnabled() {
        return this.view.canScroll();
    }
}
