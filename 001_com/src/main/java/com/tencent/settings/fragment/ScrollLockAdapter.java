/*
 * Passes scroll-lock events on to the detail view. Locking turns off both the info pager's swiping
 * and the outer page scrolling; unlocking turns both back on, so the two always change together.
 */
package com.tencent.settings.fragment;

final class ScrollLockAdapter
implements ScrollLockListener {
    final SettingVersionUpdateDetailView detailView;

    ScrollLockAdapter(SettingVersionUpdateDetailView settingVersionUpdateDetailView) {
        this.detailView = settingVersionUpdateDetailView;
    }

    @Override
    public final void onScrollLock() {
        this.detailView.infoViewPager.setSwipeEnabled(false);
        this.detailView.settingsListener.setPageViewEnableScroll(false);
    }

    @Override
    public final void onScrollUnlock() {
        this.detailView.infoViewPager.setSwipeEnabled(true);
        this.detailView.settingsListener.setPageViewEnableScroll(true);
    }
}
