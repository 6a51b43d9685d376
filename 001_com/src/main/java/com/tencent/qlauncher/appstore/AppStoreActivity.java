/*
 * Hosts the main app store screen: a row of column tabs over a paging view, an indicator, and
 * overlays for loading, network failure and a "more" panel. onCreate registers with the download
 * manager and broadcast receivers, requests column data and starts the update service. onDestroy
 * undoes all of this and then ends the process. Column data comes back through the listener and
 * showColumns builds one tab and one page per column in the same order, so tab i always matches
 * page i. Pager callbacks keep tab colors, the indicator and per-page pause or resume in step.
 * Update records are turned into display rows by toUpdateItems.
 */
package com.tencent.qlauncher.appstore;

import OPT.ColumnInfo;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.tencent.apkupdate.logic.model.AppUpdateInfo;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.appstore.data.AppStoreCache;
import com.tencent.qlauncher.appstore.data.AppStoreDataCenter;
import com.tencent.qlauncher.appstore.data.AppStoreDataListener;
import com.tencent.qlauncher.appstore.data.AppStoreImageCache;
import com.tencent.qlauncher.appstore.db.AppUpdateDao;
import com.tencent.qlauncher.appstore.model.AppUpdateItemData;
import com.tencent.qlauncher.appstore.ui.AppStoreBasePage;
import com.tencent.qlauncher.appstore.ui.AppStoreFirstClassifyViewPager;
import com.tencent.qlauncher.appstore.ui.AppStoreMorePanelView;
import com.tencent.qlauncher.appstore.ui.AppStorePagedView;
import com.tencent.qlauncher.engine.download.DownloadTaskManager;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.v2.PageScrollListener;
import com.tencent.qlauncher.widget.v2.ViewIndicator;
import com.tencent.qlauncher.widget.v2.ViewPager;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingActivity;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class AppStoreActivity extends BaseSettingActivity implements View.OnClickListener, PageScrollListener {

	private LinearLayout tabContainer;
	private ViewIndicator indicator;
	private RelativeLayout rootLayout;

	AppStoreFirstClassifyViewPager viewPager;
	/**
	 * Set in showColumns to the TabView built for a group column. If several columns are groups,
	 * it holds the last one.
	 */
	TabView currentTab;

	/**
	 * Tab text size in pixels and the two tab colors, read once from resources in onCreate and
	 * used each time showColumns builds labels.
	 */
	private int textSize;
	private int focusTextColor;
	private int unfocusTextColor;
	private View loadingView;
	private View badNetworkView;

	Handler handler = new Handler();

	private AppStoreMorePanelView morePanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QRomLog.d("AppStoreActivity", "onCreate");
		// This shared counter goes up in each app store activity's onCreate and down in its
		// onDestroy.
		AppStoreCache.activityCount++;

		// The business type is set before registering, so this activity registers under type 1.
		DownloadTaskManager.getInstance().setBusinessType(1);
		DownloadTaskManager.getInstance().register(this);

		setContentView(inflatePagedView(new AppStorePagedView(this), R.layout.appstore_main_view));
		rootLayout = (RelativeLayout) findViewById(R.id.appstore_root_view);
		viewPager = (AppStoreFirstClassifyViewPager) findViewById(R.id.app_first_classify_viewPager);
		viewPager.setPageScrollListener(this);
		indicator = (ViewIndicator) findViewById(R.id.app_first_classify_viewIndicator);
		indicator.setViewPager(viewPager);
		tabContainer = (LinearLayout) findViewById(R.id.app_first_classify_tab_container);
		// Hands the pager to a shared holder so other app store code can reach it.
		AppStorePagerHolder.setViewPager(viewPager);

		findViewById(R.id.appstore_ic_search).setOnClickListener(this);
		findViewById(R.id.appstore_ic_more).setOnClickListener(this);

		textSize = getResources().getDimensionPixelSize(R.dimen.download_tab_textSize);
		focusTextColor = getResources().getColor(R.color.download_tab_focus_textColor);
		unfocusTextColor = getResources().getColor(R.color.download_tab_disfocus_textColor);

		registerReceivers();

		// 开始请求数据
		AppStoreDataCenter.getInstance().getColumnInfo();
		QRomLog.d("AppStoreActivity", "getColumnInfo -- 请求栏目信息和精选数据");
		AppStoreDataCenter.getInstance().addListener(downloadListener);
		showLoading();

		// 开始更新
		loadUpdateList(AppUpdateDao.loadUpdates(this));
		AppStoreCache.updateCount = 0;
		Intent intent = new Intent(this, AppUpdateService.class);
		startService(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		QRomLog.d("AppStoreActivity", "onPause");
		viewPager.resumeCurrentPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		QRomLog.d("AppStoreActivity", "onResume");
		viewPager.pauseCurrentPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QRomLog.d("AppStoreActivity", "onDestroy");

		AppStoreCache.activityCount--;
		// Clears the shared image cache, unregisters from both broadcast channels and the download
		// manager, removes the data listener, and stops the update service before the process is
		// ended.
		AppStoreImageCache.getInstance().clear();

		unregisterReceivers();
		DownloadTaskManager.getInstance().unregister(this);
		AppStoreDataCenter.getInstance().removeListener(downloadListener);

		Intent intent = new Intent(this, AppUpdateService.class);
		stopService(intent);

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.appstore_ic_search:
			startActivity(new Intent(this, AppStoreSearchActivity.class));
			break;

		case R.id.appstore_ic_more:
			// Every tap on the more icon is logged, whether it opens or closes the panel.
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_29");
			if (morePanel == null) {
				showMorePanel();
			} else {
				hideMorePanel();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open more panel. It only leaves the screen when no panel is
		// showing.
		if (morePanel != null) {
			hideMorePanel();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * One receiver serves both the system package broadcasts and the local update and refresh
	 * broadcasts. The null check keeps it from being registered twice.
	 */
	private BroadcastReceiver updateReceiver;

	private void registerReceivers() {
		if (updateReceiver == null) {
			updateReceiver = new AppStoreActivity$1(this);
			IntentFilter packageFilter = new IntentFilter();
			packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
			packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			// Package add, change and remove intents carry a package: data URI, so the filter
			// needs this scheme to match them.
			packageFilter.addDataScheme("package");
			registerReceiver(updateReceiver, packageFilter);

			IntentFilter actionFilter = new IntentFilter();
			actionFilter.addAction(AppUpdateService.ACTION_APP_UPDATE);
			actionFilter.addAction(AppStoreBroadcast.ACTION_REFRESH);
			LocalBroadcastManager.getInstance(LauncherApp.getInstance()).registerReceiver(updateReceiver, actionFilter);
		}
	}

	private void unregisterReceivers() {
		if (updateReceiver != null) {
			// The receiver is removed from both the activity context and the local broadcast
			// manager, matching the two registrations.
			unregisterReceiver(updateReceiver);
			LocalBroadcastManager.getInstance(LauncherApp.getInstance()).unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
	}
	
	private void loadUpdateList(List<AppUpdateInfo> infos) {
		// Runs the load task in parallel, passing in this activity and the stored records.
		new UpdateListLoadTask(this, infos).executeParallel();
	}

	/**
	 * Resets the group tab, then refreshes update state if the pager child at the current index is
	 * of page type 3. This relies on child indexes matching page positions.
	 */
	final void refreshCurrentPage() {
		if (currentTab != null) {
			currentTab.reset();
		}

		int position = viewPager.getCurrentItem();
		View v = viewPager.getChildAt(position);
		if (v != null && v instanceof AppStoreBasePage) {
			if (((AppStoreBasePage) v).getPageType() == 3) {
				((AppStoreBasePage) v).refreshUpdateState();
			}
		}
	}
	
	final void hideMorePanel() {
		if (morePanel != null) {
			rootLayout.removeView(morePanel);
			morePanel = null;
		}
	}

	private void showMorePanel() {
		if (morePanel == null) {
			morePanel = new AppStoreMorePanel(this, this);
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			View v = findViewById(R.id.appstore_ic_more);
			// Like the fragment version, the panel covers the root, and its top padding is the
			// bottom of the more icon.
			morePanel.setPadding(0, v.getBottom(), 0, 0);
			rootLayout.addView(morePanel, params);
		}
	}

	private void showLoading() {
		// The loading and network-failure overlays replace each other, so at most one of them is
		// showing. Each is inflated lazily and set to null once it is removed.
		hideBadNetwork();
		if (loadingView == null) {
			loadingView = LayoutInflater.from(this).inflate(R.layout.appstore_loading_view, null);
			ImageView img = (ImageView) loadingView.findViewById(R.id.appstore_loading_anim);
			if (img != null) {
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.launcher_loading);
				img.startAnimation(anim);
			}
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Placed below the search bar so the header stays visible while loading.
			params.addRule(RelativeLayout.BELOW, R.id.app_search_bar);
			rootLayout.addView(loadingView, params);
		}
	}

	final void hideLoading() {
		if (loadingView != null) {
			rootLayout.removeView(loadingView);
			loadingView = null;
		}
	}

	final void showBadNetwork() {
		hideLoading();
		if (badNetworkView == null) {
			badNetworkView = LayoutInflater.from(this).inflate(R.layout.appstore_bad_network_view, null);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			rootLayout.addView(badNetworkView, params);
		}
	}

	final void hideBadNetwork() {
		if (badNetworkView != null) {
			rootLayout.removeView(badNetworkView);
			badNetworkView = null;
		}
	}

	private AppStoreDataListener downloadListener = new ColumnDataListener(this);

	final void showColumns(List<ColumnInfo> infos) {
		// A null or empty result returns early and leaves any existing tabs and pages as they
		// were.
		if (infos == null || infos.isEmpty()) {
			return;
		}
		// Both containers are cleared together so tab indexes and page indexes stay aligned.
		tabContainer.removeAllViews();
		viewPager.removeAllViews();
		for (int i = 0, size = infos.size(); i < size; i++) {
			ColumnInfo info = infos.get(i);
			TextView label = new TextView(this);
			label.setText(info.name);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			label.setGravity(Gravity.CENTER);
			label.setTextColor(unfocusTextColor);

			View v = label;
			// Group columns get their label wrapped in a TabView; other columns use the plain
			// label as the tab.
			if (info.isGroup) {
				currentTab = new TabView(this, this);
				currentTab.setLabel(label);
				v = currentTab;
			}

			v.setOnClickListener(new ColumnTabClickListener(this, info, i));
			// Zero width with weight 1 splits the row evenly, so with 4 columns each tab gets a
			// quarter of the width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			params.weight = 1;

			tabContainer.addView(v, params);
			viewPager.loadColumnInfo(info);
		}
		// An old position of -1 has no child, getChildAt returns null, and setTabTextColor skips
		// it, so only tab 0 is highlighted.
		updateTabSelection(-1, 0);
		indicator.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
	}

	private void updateTabSelection(int oldPosition, int newPosition) {
		// Equal positions do nothing, so scrolling back onto the same page does not recolor
		// anything.
		if (oldPosition != newPosition) {
			setTabTextColor(tabContainer.getChildAt(oldPosition), unfocusTextColor);
			setTabTextColor(tabContainer.getChildAt(newPosition), focusTextColor);
		}
	}

	/**
	 * TextView tabs are recolored directly and TabView tabs through setColor. Any other view, or
	 * null, is ignored.
	 */
	private static void setTabTextColor(View v, int color) {
		if (v != null) {
			if (v instanceof TextView) {
				((TextView) v).setTextColor(color);
			} else if (v instanceof TabView) {
				((TabView) v).setColor(color);
			}
		}
	}

	@Override
	public void onPageSelected(ViewPager pager, int position) {
		indicator.setIndicatorPosition(position);
		viewPager.resetPage(position);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		indicator.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void onPageScrolled(ViewPager pager, int oldPosition, int newPosition) {
		updateTabSelection(oldPosition, newPosition);
		// Only the page being left is paused and only the page reached is resumed.
		viewPager.pausePage(oldPosition);
		viewPager.resumePage(newPosition);
	}

	final List<AppUpdateItemData> toUpdateItems(List<AppUpdateInfo> list) {
		// Null input gives null. Otherwise the result has one row per input record, in the same
		// order.
		if (list == null) {
			return null;
		}

		List<AppUpdateItemData> retList = new ArrayList<AppUpdateItemData>();
		for (AppUpdateInfo info : list) {
			AppUpdateItemData item = new AppUpdateItemData();
			item.updateInfo = info;

			SpannableStringBuilder builder = new SpannableStringBuilder();
			// Bytes are shown in megabytes to two decimals, so 5767168 bytes gives "5.50M".
			String apkSize = String.format("%.2fM", (float) info.size / (1024 * 1024));
			builder.append(apkSize);
			ForegroundColorSpan color = new ForegroundColorSpan(getResources()
					.getColor(R.color.appstore_update_item_apk_size_textColor));
			builder.setSpan(color, 0, apkSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// For type 4 records the full size is struck through and the patch size is appended
			// after two spaces in its own color. For example, size 20971520 and patch 3145728 give
			// "20.00M  3.00M".
			if (info.type == 4) {
				StrikethroughSpan deleteLineSpan = new StrikethroughSpan();
				builder.setSpan(deleteLineSpan, 0, apkSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				String patchSize = String.format("%.2fM", (float) info.patchSize / (1024 * 1024));
				builder.append("  ").append(patchSize);
				color = new ForegroundColorSpan(getResources()
						.getColor(R.color.appstore_update_item_patch_size_textColor));
				builder.setSpan(color, builder.length() - patchSize.length(), builder.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			item.sizeText = builder;

			PackageManager pm = LauncherApp.getInstance().getPackageManager();
			// Finds the installed package with the same name to build the "old to new" version
			// text and to load the icon and label. If no package matches, these fields keep their
			// defaults.
			for (PackageInfo pi : (List<PackageInfo>) AppStoreCache.installedPackages) {
				if (info.packageName.equals(pi.packageName)) {
					item.versionText = pi.versionName + getResources().getString(R.string.appstore_update_to_text) + info.newVersionName;
					if (pi.applicationInfo != null) {
						item.icon = pi.applicationInfo.loadIcon(pm);
						item.label = pi.applicationInfo.loadLabel(pm);
					} else {
						item.icon = null;
						item.label = "";
					}
					break;
				}
			}

			retList.add(item);
		}

		return retList;
	}

}
