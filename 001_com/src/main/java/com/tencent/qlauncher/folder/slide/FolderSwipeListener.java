/*
 * Acts on swipe gestures from folder pages. A nonzero direction scrolls the pager by that many
 * pages, and direction 0 starts renaming the folder at the given index.
 */
package com.tencent.qlauncher.folder.slide;

import com.tencent.qlauncher.item.ItemCollection;

import java.util.List;

final class FolderSwipeListener implements PageSwipeCallback {
    final FolderRootLayout layout;

    final List items;

    FolderSwipeListener(FolderRootLayout layout, List items) {
        this.layout = layout;
        this.items = items;
    }

    @Override
    public void onSwipe(int k, int dir) {
        // The swipe is ignored unless the pager is idle, as recorded by FolderPageChangeListener.
        if (layout.folderState != 0) {
            return;
        }

        if (dir != 0) {
            layout.viewPager.setCurrentItem(layout.viewPager.getCurrentItem() + dir, true);
        } else {
            if (layout.launcher.getWorkspace().isEditingDisabled())
                return;

            // k indexes items directly, not a virtual pager position.
            layout.folderNameEdit.setText(((ItemCollection) items.get(k)).title);
            layout.setNameEditing(true);
        }
    }
}
