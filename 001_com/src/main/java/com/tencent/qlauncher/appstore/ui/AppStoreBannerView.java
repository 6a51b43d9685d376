/*
 * Shows a carousel of banner images with a page indicator in the bottom-right corner. setBanners
 * builds or rebuilds the pager with one NetworkImageView per BannerInfo and re-adds the indicator.
 * The pager's scroll callbacks keep the indicator on the current page, and onBannerClick opens
 * AppStoreDetailActivity for either an app or the banner's own detail. isTouchInside lets a caller
 * test whether a raw touch falls on the pager, using a cached rectangle that setBanners clears.
 * Auto scroll start and stop are passed to the pager when it exists.
 */
package com.tencent.qlauncher.appstore.ui;

import OPT.AppSimpleInfo;
import OPT.BannerInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.tencent.qlauncher.appstore.AppDetailArgs;
import com.tencent.qlauncher.appstore.AppStoreDetailActivity;
import com.tencent.qlauncher.appstore.BannerDetailArgs;
import com.tencent.qlauncher.appstore.data.AppStoreImageCache;
import com.tencent.qlauncher.widget.v2.ViewPager;
import com.tencent.qlauncher.widget.v2.PageScrollListener;
import com.tencent.qqlauncher.R;

import java.util.List;

/**
 * 应用商店Banner
 */
public class AppStoreBannerView extends android.widget.RelativeLayout implements PageScrollListener {
    /**
     * Cached visible bounds of the pager; computed lazily in isTouchInside and set to null
     * whenever pages are rebuilt.
     */
    private Rect globalRect;
    private BannerIndicator indicator;
    private BannerPagerView bannerPager;
    final long autoScrollDelay = 5000;//轮播时间

    public AppStoreBannerView(Context context) {
        this(context, null);
    }

    public AppStoreBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setBanners(List<BannerInfo> data) {
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        // The first call creates the pager and registers this view for its page callbacks; later
        // calls keep the pager and only replace its pages.
        if (bannerPager == null) {
            bannerPager = new BannerPagerView(this, getContext());
            bannerPager.setPageScrollListener(this);
            addView(bannerPager, lp);
        } else {
            bannerPager.removeAllViews();
            globalRect = null;
        }
        // An empty list leaves the pager without pages, and the indicator is updated for a count
        // of 0.
        int count = data.size();
        for (int i = 0; i < count; i++) {
            final BannerInfo bannerInfo = data.get(i);
            NetworkImageView bannerImg = new NetworkImageView(getContext());
            bannerImg.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerImg.setDefaultImageResId(R.drawable.appstore_placed_banner_icon);
            bannerImg.setImageUrl(bannerInfo.imageUrl, AppStoreImageCache.getInstance().getImageLoader());
            bannerImg.setOnClickListener(new BannerClickListener(this, bannerInfo));
            bannerPager.addView(bannerImg, lp);
        }
        // Called after all pages are added, so the pager sees the new set at once.
        bannerPager.refresh();
        // A reused indicator is detached first, because adding a view that still has a parent
        // throws IllegalStateException.
        if (indicator == null) {
            indicator = new BannerIndicator(this, getContext());
        } else {
            removeView(indicator);
        }
        // Starts the indicator at page 0 of the new page count.
        indicator.update(0, bannerPager.getChildCount());
        // The size is read after update, so it is taken from the indicator's current state.
        android.widget.RelativeLayout.LayoutParams indicatorParams = new android.widget.RelativeLayout.LayoutParams(indicator.getIndicatorWidth(), indicator.getIndicatorHeight());
        indicatorParams.addRule(ALIGN_PARENT_RIGHT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.wallpaper_topicview_indicator_padding_horizontal);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.wallpaper_topicview_indicator_padding_vertical);
        indicatorParams.rightMargin = horizontalPadding;
        indicatorParams.bottomMargin = verticalPadding;
        addView(indicator, indicatorParams);
    }

    /**
     * jumpType 1 opens the app detail for the banner's first app and does nothing if the app list
     * is null or empty; any other jumpType opens the banner's own detail, with its numeric id sent
     * as a string.
     */
    void onBannerClick(BannerInfo bannerInfo) {
        if (bannerInfo == null) {
            return;
        }
        if (bannerInfo.jumpType == 1) {
            if (bannerInfo.apps != null && !bannerInfo.apps.isEmpty()) {
                AppDetailArgs args = new AppDetailArgs();
                args.packageName = bannerInfo.apps.get(0).packageName;
                args.appId = bannerInfo.apps.get(0).appId;
                args.url = bannerInfo.apps.get(0).url;
                Intent intent = new Intent(getContext(), AppStoreDetailActivity.class);
                Bundle bundle = AppStoreDetailActivity.createBundle(args);
                // App detail goes under "key_app_detail" and banner detail under
                // "key_banner_detail", the same activity in both cases.
                intent.putExtra("key_app_detail", bundle);
                getContext().startActivity(intent);
            }
        } else {
            BannerDetailArgs args = new BannerDetailArgs();
            args.id = String.valueOf(bannerInfo.id);
            args.name = bannerInfo.title;
            args.introduce = bannerInfo.description;
            Intent intent = new Intent(getContext(), AppStoreDetailActivity.class);
            Bundle bundle = AppStoreDetailActivity.createBundle(args);
            intent.putExtra("key_banner_detail", bundle);
            getContext().startActivity(intent);
        }
    }

    public final boolean isTouchInside(MotionEvent event) {
        boolean insideIt = false;
        // With no pager or no pages, no touch counts as inside.
        if (bannerPager == null || bannerPager.getChildCount() <= 0) {
            insideIt = false;
        } else {
            // Measured once, on the first check after a rebuild, and reused until setBanners
            // clears it.
            if (globalRect == null) {
                globalRect = new Rect();
                bannerPager.getGlobalVisibleRect(globalRect);
            }
            // Raw event coordinates are compared with the rectangle that getGlobalVisibleRect
            // filled.
            insideIt = globalRect.contains((int)event.getRawX(), (int)event.getRawY());
        }
        return insideIt;
    }

    public final void startAutoScroll() {
        if (bannerPager != null) {
            bannerPager.start();
        }
    }

    public final void stopAutoScroll() {
        if (bannerPager != null) {
            bannerPager.stop();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onPageSelected(ViewPager v, int double_pf) {
    }

    /**
     * Moves the indicator to the new position; for example, reaching the third of 5 pages calls
     * update(2, 5).
     */
    @Override
    public void onPageScrolled(ViewPager v, int prevPos, int pos) {
        if (indicator == null || bannerPager == null) {
            return;
        }
        indicator.update(pos, bannerPager.getChildCount());
    }

}
