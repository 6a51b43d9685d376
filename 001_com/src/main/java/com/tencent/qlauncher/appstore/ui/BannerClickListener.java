/*
 * Bound to one banner image; when tapped, it passes that image's BannerInfo to
 * AppStoreBannerView.onBannerClick.
 */
package com.tencent.qlauncher.appstore.ui;

import OPT.BannerInfo;

import android.view.View;

/**
 * A banner image: opens what the banner points to.
 */
final class BannerClickListener implements View.OnClickListener {
    private final AppStoreBannerView bannerView;
    /**
     * Fixed at creation; each banner image gets its own listener.
     */
    private final BannerInfo bannerInfo;

    BannerClickListener(AppStoreBannerView bannerView, BannerInfo bannerInfo) {
        this.bannerView = bannerView;
        this.bannerInfo = bannerInfo;
    }

    @Override
    public void onClick(View v) {
        bannerView.onBannerClick(bannerInfo);
    }
}
