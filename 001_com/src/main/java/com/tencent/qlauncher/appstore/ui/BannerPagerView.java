/*
 * A ViewPager that, while started, posts a runnable to itself every bannerView.autoScrollDelay ms,
 * moving one page on each time. start and stop switch the flag and the posting.
 */
package com.tencent.qlauncher.appstore.ui;

import android.content.Context;

import com.tencent.qlauncher.widget.v2.ViewPager;

/**
 * The banner's pages: it turns to the next one by itself every few seconds while started, and wraps
 * from the last to the first.
 */
final class BannerPagerView extends ViewPager {
    private final AppStoreBannerView bannerView;
    private boolean started;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (started && getChildCount() > 1) {
                // The modulo wraps: on the last of 3 pages, (2+1)%3 goes to page 0. With 0 or 1
                // child the runnable only re-posts.
                setCurrentItem((getCurrentItem() + 1) % getChildCount(), true);
            }
            if (started) {
                postDelayed(this, bannerView.autoScrollDelay);
            }
        }
    };

    BannerPagerView(AppStoreBannerView bannerView, Context context) {
        super(context);
        this.bannerView = bannerView;
        enableCircular(true);
    }

    /** The pages were replaced: back to the first. */
    void refresh() {
        setCurrentItem(0, false);
        requestLayout();
    }

    void start() {
        // The flag keeps a second start from posting a second runnable.
        if (!started) {
            started = true;
            postDelayed(next, bannerView.autoScrollDelay);
        }
    }

    void stop() {
        // Clearing the flag first also keeps a run already under way from posting again.
        started = false;
        removeCallbacks(next);
    }
}
