/*
 * Keeps the detail view's page indicator in step with the info pager. It shows the current page,
 * counted from one, over the adapter's page count.
 */
package com.tencent.settings.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

final class PageIndicatorListener
implements ViewPager.OnPageChangeListener {
    final SettingVersionUpdateDetailView detailView;

    PageIndicatorListener(SettingVersionUpdateDetailView settingVersionUpdateDetailView) {
        this.detailView = settingVersionUpdateDetailView;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The pager reports a zero-based position. For example, position 0 with 3 pages reads "1 /
        // 3", and position 2 reads "3 / 3".
        ++position;
        int pageCount = this.detailView.infoAdapter.getCount();
        // With one page or none the indicator is hidden rather than showing "1 / 1".
        if (pageCount > 1) {
            this.detailView.indicatorView.setVisibility(View.VISIBLE);
            this.detailView.indicatorView.setText(position + " / " + pageCount);
            return;
        }
        this.detailView.indicatorView.setVisibility(View.GONE);
    }
}
