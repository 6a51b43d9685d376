/*
 * Shows a titled page of related wallpapers for one category. The full constructor builds a header
 * and a WallpaperPageView, registers this view as load listener of the shared
 * WallpaperDataManager, and then requests data. When both the SD card and network checks pass, it
 * asks the manager for group wallpapers of sourceType and categoryId. The answer arrives through
 * onLoadedRelateWallpaperData, which either fills the page from the manager's favorite list or
 * shows a failure toast. Attach and detach switch the page view's cache flags, so its image cache
 * is recycled when the view leaves the window.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperLoadListener;
import com.tencent.qqlauncher.R;
import com.tencent.settings.v2.BaseSettingHeaderView;
import com.tencent.settings.v2.TitleHeaderView;

import java.util.List;

public class WallPaperRelateView extends BaseSettingHeaderView implements
		WallpaperLoadListener, WallpaperPageCallback {
	private final String tag = "WallPaperRelateView";
	private int categoryId = -1;
	private String title = "";
	private WallpaperPageView pageView;
	private int pageSize;
	private int sourceType = -1;
	private boolean visible = true;
	private int viewMode = -1;

	public WallPaperRelateView(Context context) {
		super(context);
	}

	/**
	 * A null header becomes an empty title, and pageSize is fixed at 18. initViews runs last
	 * because it reads every field set above.
	 */
	public WallPaperRelateView(Context context, int id,
			String header, int source, int mode, boolean visibility,
			int categorySize) {
		super(context, null);
		categoryId = id;
		title = (header == null) ? "" : header;
		pageSize = 18;
		visible = true;
		viewMode = 1;
		sourceType = source;
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		// The manager is refreshed and this view is made its listener before loadData runs at the
		// end, so the result of that request comes back to onLoadedRelateWallpaperData here.
		WallpaperDataManager.getInstance().refreshWallpapers();
		setBackgroundResource(R.color.setting_layout_bg);
		WallpaperDataManager.getInstance().setLoadListener(this);

		TitleHeaderView titleHeaderView = new TitleHeaderView(getContext(),
				title);
		ViewGroup header = titleHeaderView.createHeaderView();
		// The header needs an id so that the page view's BELOW rule can refer to it; the header's
		// hash code is used as that id.
		header.setId(header.hashCode());
		titleHeaderView.getBackView().setOnClickListener(
				new WallPaperRelateBackListener(this));

		RelativeLayout.LayoutParams hlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		hlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		addView(header, titleHeaderView.createLayoutParams());

		if (!visible) {
			header.setVisibility(View.GONE);
		}

		pageView = (WallpaperPageView) LayoutInflater.from(getContext())
				.inflate(R.layout.beautify_wallpaper_page_view, null);
		pageView.initView();
		pageView.setPageType(2);
		RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The page view sits under the header and stretches to the bottom of this layout.
		plp.addRule(RelativeLayout.BELOW, header.getId());
		plp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(pageView, plp);

		// This runs last because loadData calls the readiness checks on the page view created
		// above; a negative categoryId makes it do nothing.
		loadData(categoryId);
	}
	
	@Override
	protected void onAttachedToWindow() {
		// The cache flag is cleared while attached. onDetachedFromWindow sets it again, disables
		// caching and recycles the page's image cache.
		pageView.setCacheFlag(false);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		pageView.setCacheEnabled(false);
		pageView.setCacheFlag(true);
		pageView.recycleImageCache();
		super.onDetachedFromWindow();
	}

	@Override
	public void onLoadedLocalWallpaperData(boolean result) {
	}

	@Override
	public void onLoadedRollingWallpaperData(boolean result) {
	}

	@Override
	public void onLoadedRelateWallpaperData(boolean result,
			int total, int tabId) {
		// On failure a toast is shown and the loading indicator is hidden.
		if (result) {
			showData(total, tabId);
		} else {
			isWithinClickWindow();
		}
	}

	@Override
	public void onLoadedOnlineWallpaperData(boolean result,int tabId, int total) {
	}

	@Override
	public void onDeleteLocalWallpaperData() {
	}

	@Override
	public void onDown() {
	}

	@Override
	public void notifyNeedRequestData() {
		// Repeats the same group request that loadData sends when the page is ready.
		WallpaperDataManager.getInstance().getLoadStatus(categoryId);
		// For WallPaperRelateView
		WallpaperDataManager.getInstance().requestGroupWallpapers(sourceType,
				categoryId, pageSize);
	}

	private void loadData(int tabId) {
		// for relate wallpapers
		if (categoryId < 0) {
			return;
		}
		// If either the SD card check or the network check fails, no request is sent and whatever
		// the manager already holds is shown.
		if (isPageReady()) {
			WallpaperDataManager.getInstance().requestGroupWallpapers(
					sourceType, categoryId, pageSize);
		} else {
			showData(tabId, -1);
		}
	}

	/**
	 * Shows at most pageSize favorites: with 25 entries and pageSize 18, subList(0, 18) keeps the
	 * first 18. A null or empty list leaves the page untouched, and a total from 1 to 17 also
	 * calls scrollToPage.
	 */
	private void showData(int tabId, int total) {
		List list = WallpaperDataManager.getInstance()
				.getFavoriteWallpapers();
		if (list != null && !list.isEmpty() && pageView != null) {
			if (pageSize > 0 && list.size() > pageSize) {
				list = list.subList(0, pageSize);
			}
			showList(list);
			if (total > 0 && total < 18) {
				scrollToPage(total, 18);
			}
		}
	}

	private void showList(List list) {
		if (pageView != null) {
			pageView.setData(list, 0);
			if (!visible) {
				adjustHeight();
			}
		}
	}

	private void isWithinClickWindow() {
		Toast.makeText(getContext(),
				getResources().getString(R.string.wallpaper_loading_data_failed),
				Toast.LENGTH_SHORT).show();
		pageView.setLoadingVisible(false);
	}

	/**
	 * Because && short-circuits, loadIfNetworkReady is only called when the SD card check passes.
	 */
	private boolean isPageReady() {
		return (pageView.checkSdCardAvailable() && pageView.loadIfNetworkReady()) ? true
				: false;
	}

	private void adjustHeight() {
		int gap = getResources().getDimensionPixelSize(
				R.dimen.theme_thumbnail_image_gap);
		int imgHeight = getResources().getDimensionPixelSize(
				R.dimen.wallpaper_image_thumbnail_height);
		// The height covers pageSize/2 rows of thumbnail plus gap: pageSize 18 with a 200 px
		// thumbnail and a 10 px gap gives (200 + 10) * 9 = 1890 px. It is applied only if layout
		// params already exist.
		int newHeight = (imgHeight + gap) * (pageSize / 2);

		if (getLayoutParams() != null) {
			getLayoutParams().height = newHeight;
		}
	}

	private void scrollToPage(int totalPage, int currentPage) {
		pageView.onScrolled(totalPage, 18);
	}

}
