/*
 * List view without dividers that can carry a banner header, added once, and a loading footer. The
 * footer is added hidden in the constructor, shown by showLoading and removed by hideLoading.
 * isLoading reports whether it is present and visible. The banner methods do nothing until
 * showBanner has created the header.
 */
package com.tencent.qlauncher.appstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.qqlauncher.R;

import java.util.List;

public class AppStoreListView extends ListView {

	private View footerView;
	private AppStoreBannerView bannerView;

	public AppStoreListView(Context context) {
		this(context, null);
	}

	public AppStoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setDivider(null);

		// footer loading
		initLoadingFooter();
	}

	/**
	 * add the banner view as list header, only once.
	 */
	public final void showBanner(List images) {
		// Later calls, even with different images, are ignored once the banner exists.
		if (bannerView == null) {
			bannerView = new AppStoreBannerView(getContext());
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getResources()
					.getDimensionPixelSize(R.dimen.appstore_banner_height));

			bannerView.setLayoutParams(params);
			addHeaderView(bannerView);
			bannerView.setBanners(images);
		}
	}

	public final boolean onBannerTouch(MotionEvent event) {
		// Returns false when no banner has been created.
		return bannerView != null && bannerView.isTouchInside(event);
	}

	public final void startBanner() {
		if (bannerView != null) {
			bannerView.startAutoScroll();
		}
	}

	public final void stopBanner() {
		if (bannerView != null) {
			bannerView.stopAutoScroll();
		}
	}

	public final void showLoading() {
		// After hideLoading has removed the footer, a new one is inflated and added hidden, then
		// made visible just below.
		if (footerView == null) {
			initLoadingFooter();
		}
		footerView.setVisibility(View.VISIBLE);
	}

	public final void hideLoading() {
		if (footerView != null) {
			// Removing the footer and clearing the field makes isLoading false and makes the next
			// showLoading rebuild it.
			removeFooterView(footerView);
			footerView = null;
		}
	}

	private void initLoadingFooter() {
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.appstore_loading_view, null);
		final ImageView loadingAnim = (ImageView) footerView.findViewById(R.id.appstore_loading_anim);
		if (loadingAnim != null) {
			Animation loading = AnimationUtils.loadAnimation(getContext(), R.anim.launcher_loading);
			loadingAnim.startAnimation(loading);
		}
		addFooterView(footerView);
		// Starts hidden so the list shows no spinner until showLoading is called.
		footerView.setVisibility(View.GONE);
	}

	public final boolean isLoading() {
		return footerView != null && footerView.getVisibility() == View.VISIBLE;
	}
}
