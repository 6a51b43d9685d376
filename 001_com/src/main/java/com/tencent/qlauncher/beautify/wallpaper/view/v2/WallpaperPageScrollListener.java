/*
 * Scroll listener for the wallpaper list. It pauses the image loader while the list flings. When
 * the page judges that too few rows remain below the visible ones, it asks the page's listener for
 * more data.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.widget.AbsListView;

import com.tencent.tms.qube.memory.ImageLoader;

/**
 * 壁纸列表的滚动：抛掷时暂停加载缩略图；离列表末尾不足一定行数时请求更多壁纸
 */
final class WallpaperPageScrollListener implements AbsListView.OnScrollListener {
    final WallpaperPageView pageView;
    private ImageLoader imageCache;

    WallpaperPageScrollListener(WallpaperPageView pageView) {
        this.pageView = pageView;
    }

    /**
     * Until this is set, scroll-state changes do nothing to image loading.
     */
    final void setImageCache(ImageLoader imageCache) {
        this.imageCache = imageCache;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (imageCache != null) {
            // Any other state, idle included, unpauses the loader, so thumbnails load again once
            // the fling ends.
            imageCache.setPaused(scrollState == SCROLL_STATE_FLING);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        pageView.onScrolled(firstVisibleItem, visibleItemCount);
        // Counts the rows left below the visible ones: with 20 rows in total, the first at 12 and
        // 6 visible, 2 are left. shouldLoadMore decides whether that is few enough.
        int remaining = totalItemCount - (firstVisibleItem + visibleItemCount);
        if (totalItemCount > 0 && pageView.shouldLoadMore(remaining) && pageView.pageListener != null) {
            pageView.pageListener.notifyNeedRequestData();
        }
    }
}
