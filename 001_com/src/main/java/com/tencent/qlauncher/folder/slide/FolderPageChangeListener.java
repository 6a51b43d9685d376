/*
 * Keeps the folder layout in step with the pager. It refreshes bubbles when the page changes,
 * moves the tab strip and closes name editing while scrolling, and records the scroll state that
 * gates swipes.
 */
package com.tencent.qlauncher.folder.slide;

import android.support.v4.view.ViewPager;

import java.util.List;

import com.tencent.qlauncher.easteregg.EasterEggManager2;

final class FolderPageChangeListener implements ViewPager.OnPageChangeListener {

    final FolderRootLayout layout;
    final List items;

    FolderPageChangeListener(final FolderRootLayout layout, List items) {
        this.layout = layout;
        this.items = items;
    }

    @Override
    public void onPageSelected(final int position) {
        if (items == null || items.size() == 0) {
            return;
        }
        layout.bubbleManager.refreshAt(2);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
            final int positionOffsetPixels) {
        if (items != null && items.size() != 0) {
            int count = items.size();
            // The looping adapter reports many virtual pages, so the position is folded back into
            // the item list. For example, position 7 with 3 items moves the tab strip to index 1.
            int realPosition = position % count;

            layout.tabStrip.setScrollPosition(realPosition, positionOffset);
        }
        layout.setNameEditing(false);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // State 0 is ViewPager's idle state, and FolderSwipeListener ignores swipes unless this
        // value is 0. Easter-egg views run only while the pager is moving.
        layout.folderState = state;

        if (layout.folderState != 0) {
            EasterEggManager2.getInstance().resumeAllViews();
        } else {
            EasterEggManager2.getInstance().pauseAllViews();
        }
    }

}
