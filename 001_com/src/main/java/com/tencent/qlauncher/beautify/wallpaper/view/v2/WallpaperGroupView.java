/*
 * Shows a titled page of wallpapers for one category, taken from the tag cache in mode 3 or from
 * the data manager's groups otherwise. Construction builds an action bar and a WallpaperPageView,
 * registers this view as the manager's load listener and requests data. Results come back through
 * onLoadedOnlineWallpaperData, which shows the matching group or a failure toast. On attach the
 * view redisplays data already held, on detach it recycles the page's image cache, and the back
 * arrow calls onBackPressed on the hosting Activity.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperLoadListener;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperTagCache;
import com.tencent.qqlauncher.R;
import com.tencent.settings.v2.BaseSettingHeaderView;

import java.util.List;

public class WallpaperGroupView extends BaseSettingHeaderView implements
		View.OnClickListener, WallpaperLoadListener,
		WallpaperPageCallback {
	private final String tag = "WallpaperGroupView";
	private int categoryId = -1;
	private String title = "";
	private WallpaperPageView pageView;
	private int pageSize;
	/**
	 * Stays -1 with the shorter constructors; the full constructor sets 4, and the value is passed
	 * to pageView.setSourceType.
	 */
	private int columnCount = -1;
	private boolean visible = true;
	// 3: 从标签壁纸缓存取数据
	private int viewMode;

	public WallpaperGroupView(Context context) {
		this(context, null);
	}

	public WallpaperGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		isWithinClickWindow();
	}

	/**
	 * A null header becomes an empty title and pageSize is fixed at 18. The build runs last
	 * because it reads these fields. With the shorter constructors categoryId stays -1, so no data
	 * is requested.
	 */
	public WallpaperGroupView(Context context, final int id,
			final String header, final int mode, final int sourceType,
			final int columnCount) {
		super(context, null);
		categoryId = id;
		title = (header == null) ? "" : header;
		pageSize = 18;
		this.columnCount = 4;
		this.viewMode = mode;
		isWithinClickWindow();
	}

	@SuppressLint("InflateParams")
	private void isWithinClickWindow() {
		setBackgroundResource(R.color.setting_layout_bg);
		// Registered before loadData runs, so the result of its request comes back to this view.
		WallpaperDataManager.getInstance().setLoadListener(this);

		ViewGroup header = (ViewGroup) inflate(getContext(),
				R.layout.beautify_theme_actionbar, null);
		// The fixed id lets the page view's BELOW rule refer to the header.
		header.setId(R.id.wallpaper_group_header_id);
		header.findViewById(R.id.beautify_actionbar_arrow).setOnClickListener(
				this);
		((TextView) header.findViewById(R.id.beautify_actionbar_title))
				.setText(title);
		RelativeLayout.LayoutParams hlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		hlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		addView(header, hlp);

		pageView = (WallpaperPageView) LayoutInflater.from(getContext())
				.inflate(R.layout.beautify_wallpaper_page_view, null);
		pageView.initView();
		pageView.setSourceType(columnCount);
		pageView.setPageType(viewMode);
		RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		plp.addRule(RelativeLayout.BELOW, header.getId());
		plp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(pageView, plp);

		loadData(categoryId);
	}

	@Override
	protected void onAttachedToWindow() {
		pageView.setCacheFlag(false);
		// A visible page is refilled from data the manager or tag cache already holds.
		if (pageView.getVisibility() == View.VISIBLE) {
			showData(categoryId, -1);
		}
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
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.beautify_actionbar_arrow:
			Context context = getContext();
			// The back arrow only works when the context is an Activity; otherwise the tap does
			// nothing.
			if (context != null && (context instanceof Activity)) {
				((Activity) context).onBackPressed();
			}
			break;
		}
	}

	@Override
	public void onLoadedLocalWallpaperData(boolean result) {
	}

	@Override
	public void onLoadedRollingWallpaperData(boolean result) {
	}

	@Override
	public void onLoadedOnlineWallpaperData(boolean result,
			int total, int tabId) {
		if (result) {
			showData(total, tabId);
		} else {
			// On failure a toast is shown and the loading indicator is hidden.
			showLoadFailed(total, tabId);
		}
	}

	@Override
	public void onLoadedRelateWallpaperData(boolean result,
			int total, int tabId) {
	}

	@Override
	public void onDeleteLocalWallpaperData() {
	}

	@Override
	public void onDown() {
	}

	@Override
	public void notifyNeedRequestData() {
		WallpaperDataManager.getInstance().getLoadStatus(categoryId);
		// For WallPaperGroupView
		if (viewMode == 3) {
			WallpaperDataManager.getInstance().requestWallpapers(false, false,
					categoryId, pageSize);
		} else {
			WallpaperDataManager.getInstance().requestOnlineWallpapers(false,
					-1, categoryId);
		}
	}

	private void loadData(int tabId) {
		if (categoryId < 0) {
			return;
		}
		// If the page is not ready, data already held is shown. With a positive pageSize, mode 3
		// requests tag wallpapers and other modes request page 0 of pageSize. A pageSize of zero
		// or less falls back to requestOnlineWallpapers.
		if (isPageReady()) {
			// For WallPaperGroupView
			if (pageSize > 0) {
				if (viewMode == 3) {
					WallpaperDataManager.getInstance().requestWallpapers(false,
							false, categoryId, pageSize);
				} else {
					WallpaperDataManager.getInstance().requestWallpaperPage(
							true, false, 0, categoryId, 0, pageSize);
				}
			} else {
				WallpaperDataManager.getInstance().requestOnlineWallpapers(true,
						0, categoryId);
			}
		} else {
			showData(categoryId, -1);
		}
	}

	/**
	 * In mode 3 the list comes from WallpaperTagCache, otherwise from the manager by group id.
	 * showContent runs for any non-empty list, but the list is bound only when tabId equals
	 * categoryId, so results for other groups are dropped. A list of 30 is cut to the first 18,
	 * and a total from 1 to 17 also calls scrollToPage.
	 */
	private void showData(int tabId, int total) {
		List list = null;
		if (viewMode == 3) {
			list = WallpaperTagCache.getInstance().getTagWallpapers(tabId);
		} else {
			list = WallpaperDataManager.getInstance().getWallpapersByGroup(
					tabId);
		}
		if (list != null && !list.isEmpty() && pageView != null) {
			pageView.showContent();
			if (pageSize > 0 && list.size() > pageSize) {
				list = list.subList(0, pageSize);
			}
			if (tabId == categoryId) {
				showList(list, tabId);
				if (total > 0 && total < 18) {
					scrollToPage(total, 18);
				}
			}
		}
	}

	public final void showList(List list, int tabId) {
		if (pageView != null) {
			pageView.setData(list, tabId);
			// The height is recomputed only when the header is marked invisible.
			if (!visible) {
				adjustHeight();
			}
		}
	}

	public final void showLoadFailed(int total, int tabId) {
		Toast.makeText(getContext(),
				getResources().getString(R.string.wallpaper_loading_data_failed),
				Toast.LENGTH_SHORT).show();
		pageView.setLoadingVisible(false);
	}

	private boolean isPageReady() {
		// The SD card check runs first, and the network check runs only if it passes.
		return (pageView.checkSdCardAvailable() && pageView.loadIfNetworkReady()) ? true
				: false;
	}

	private void adjustHeight() {
		int gap = getResources().getDimensionPixelSize(
				R.dimen.theme_thumbnail_image_gap);
		int imgHeight = getResources().getDimensionPixelSize(
				R.dimen.wallpaper_image_thumbnail_height);
		// pageSize 18 gives 9 rows, for example (200 + 10) * 9 = 1890 px. The height is skipped
		// when there are no layout params yet.
		int newHeight = (imgHeight + gap) * (pageSize / 2);

		if (getLayoutParams() != null) {
			getLayoutParams().height = newHeight;
		}
	}

	public final void scrollToPage(int totalPage, int currentPage) {
		pageView.onScrolled(totalPage, 18);
	}

	public final WallpaperPageView getPageView() {
		return pageView;
	}

	public static void preload() {
	}
}
