/*
 * Forwards scroll progress from a banner's topic pager to a topic indicator, so the indicator
 * follows the pages while they move. Selecting a page triggers nothing.
 */
package com.tencent.qlauncher.beautify.view;

import com.tencent.qlauncher.beautify.wallpaper.view.v2.TopicIndicator;
import com.tencent.qlauncher.widget.v2.ViewPager;
import com.tencent.qlauncher.widget.v2.OnPageChangeListener;

final class BannerPageChangeListener implements OnPageChangeListener {
    final BeautifyBannerView banner;
    final TopicIndicator indicator;

    BannerPageChangeListener(BeautifyBannerView banner, TopicIndicator indicator) {
        this.banner = banner;
        this.indicator = indicator;
    }

    @Override
    public final void onPageSelected(ViewPager pager, int position) {

    }

    @Override
    public final void onPageScrolled(ViewPager pager, int position, int offset) {
        // The page count is read from the children of the banner's topic pager. With zero or one
        // page there is nothing to indicate, so the indicator is left unchanged.
        final int count = this.banner.topicView.getChildCount();
        if (count > 1) {
            this.indicator.setCurrentPage(offset, count);
        }
    }
}
