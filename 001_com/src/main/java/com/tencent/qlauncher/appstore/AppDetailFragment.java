/*
 * Shows the detail page for one app-store app and keeps its download button in step with download
 * changes. onCreateView builds the layout, registers a local receiver for download changes, sets
 * this fragment as appStoreCache's callback, and posts an AppDetailDelayedTask after 300 ms. Once
 * appDetail is set, initAppItem fills the single appItem from the detail and the arguments, and
 * bindViews fills the views and binds the button through itemHolder. appStoreCache calls back into
 * getItem and updateDownloadUI for that one item. onDestroyView removes dataListener, the receiver
 * and the callback.
 */
package com.tencent.qlauncher.appstore;

import OPT.AppDetail;
import OPT.AppSimpleInfo;
import OPT.SnapshotsPic;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.tencent.apkupdate.logic.model.AppUpdateInfo;
import com.tencent.qlauncher.appstore.data.AppStoreCache;
import com.tencent.qlauncher.appstore.data.AppStoreDataCenter;
import com.tencent.qlauncher.appstore.data.AppStoreDataListener;
import com.tencent.qlauncher.appstore.data.AppStoreImageCache;
import com.tencent.qlauncher.appstore.data.AppStoreSearchCallback;
import com.tencent.qlauncher.appstore.model.AppItem;
import com.tencent.qlauncher.appstore.model.AppStoreItemHolder;
import com.tencent.qlauncher.appstore.model.AppUpdateItemData;
import com.tencent.qlauncher.appstore.ui.AppDownloadButton;
import com.tencent.qlauncher.appstore.ui.AppStoreMorePanelView;
import com.tencent.qlauncher.appstore.ui.AppStoreStarView;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppDetailFragment extends BaseSettingFragment implements View.OnClickListener, AppStoreSearchCallback {

	private View loadingView;
	private View badNetworkView;
	private RelativeLayout rootLayout;
	private AppStoreMorePanelView morePanel;
	private final int itemIndex = 0;

	AppDetailArgs args;
	AppDetail appDetail;

	AppItem appItem = new AppItem();// 用于传给AppStoreCache,处理UI
	private AppStoreItemHolder itemHolder = new AppStoreItemHolder();
	private BroadcastReceiver receiver;
	AppStoreCache appStoreCache = new AppStoreCache();
	AppStoreDataListener dataListener = new AppDetailDataListener(this);

	public AppDetailFragment() {
	}

	/**
	 * args is set only here; the no-arg constructor leaves it null, while initAppItem and the
	 * download click both read it.
	 */
	public AppDetailFragment(AppDetailArgs args) {
		enableFinishWhenEmpty(true);
		this.args = args;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.appstore_app_detail_view, container, false);

		this.rootLayout = (RelativeLayout) view.findViewById(R.id.appstore_detail_root_view);
		view.findViewById(R.id.appstore_detail_title).setOnClickListener(this);
		view.findViewById(R.id.appstore_ic_search).setOnClickListener(this);
		view.findViewById(R.id.appstore_ic_more).setOnClickListener(this);
		registerReceiver();
		appStoreCache.setCallback(this);

		// The delayed task gets this fragment and runs 300 ms after the view is created.
		view.postDelayed(new AppDetailDelayedTask(this), 300);

		setupContentView(view);

		// The snapshot strip is passed to the inherited pagedView's addIgnoredView.
		pagedView.addIgnoredView(view.findViewById(R.id.app_snapshots));

		// Returns the inherited rootView rather than the inflated view, and loadImages also finds
		// its views through rootView.
		return rootView;
	}

	// Fills the item used for the download button from the detail and the arguments
	final void initAppItem() {
		// Does nothing until appDetail is set. Only one of updateData or appInfo is assigned per
		// call, and a value set by an earlier call is not cleared.
		if (appDetail != null) {
			// For updateMethod 4 the item is described as an update, with updateInfo.type set to
			// 4. Any other value builds a plain AppSimpleInfo from the same package, version and
			// URL.
			if (args.updateMethod == 4) {
				AppUpdateItemData updateData = new AppUpdateItemData();
				updateData.appName = appDetail.appName;
				updateData.updateInfo = new AppUpdateInfo();
				updateData.updateInfo.packageName = args.packageName;
				updateData.updateInfo.versionCode = args.versionCode;
				updateData.updateInfo.type = args.updateMethod;
				updateData.updateInfo.downloadUrl = args.url;
				updateData.updateInfo.versionName = args.versionName;
				appItem.updateData = updateData;
			} else {
				AppSimpleInfo info = new AppSimpleInfo();
				info.packageName = args.packageName;
				info.versionCode = args.versionCode;
				info.appName = appDetail.appName;
				info.appId = appDetail.appId;
				info.url = args.url;
				appItem.appInfo = info;
			}
		}
	}

	final void bindViews(View view) {
		// Skips all binding while appDetail is null, which leaves the scroll view and download
		// button in their layout-default visibility.
		if (appDetail != null) {
			TextView nameView = (TextView) view.findViewById(R.id.app_name);
			AppStoreStarView starView = (AppStoreStarView) view.findViewById(R.id.app_star);
			TextView descView = (TextView) view.findViewById(R.id.app_desc);
			TextView versionView = (TextView) view.findViewById(R.id.app_version);
			TextView updateTimeView = (TextView) view.findViewById(R.id.app_update_time);
			TextView featureView = (TextView) view.findViewById(R.id.app_version_feature);
			TextView introView = (TextView) view.findViewById(R.id.app_introduction);
			itemHolder.downloadButton = (AppDownloadButton) view.findViewById(R.id.app_download);

			view.findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
			itemHolder.downloadButton.setVisibility(View.VISIBLE);

			nameView.setText(appDetail.appName);
			starView.getLayoutParams().width = starView.getStarsWidth();
			starView.getLayoutParams().height = starView.getStarHeight();
			starView.setRating(appDetail.rating.averageRating);
			descView.setText(appDetail.description);
			versionView.setText(getString(R.string.appstore_app_version) + appDetail.versionName);

			// The time is multiplied by 1000L, so the product is computed as a long. For example,
			// 86400 becomes 86,400,000 ms. The yyyy-MM-dd text uses the device's default time
			// zone.
			String updatetime_txt = new SimpleDateFormat("yyyy-MM-dd").format(new Date(appDetail.updateTime * 1000L));
			updateTimeView.setText(getString(R.string.appstore_app_update_time) + updatetime_txt);

			introView.setText(appDetail.introduction);
			
			itemHolder.downloadButton.setProgressResource(R.drawable.launcher_download_btn_progress);
			itemHolder.downloadButton.setFinishResource(R.drawable.launcher_download_btn_finish);
			itemHolder.downloadButton.setPressedBackgroundResource(R.drawable.launcher_download_btn_pressed_bg);
			itemHolder.downloadButton.setOnClickListener(this);

			// The order matters: updateItemState sets appItem.state before the version-feature
			// check below reads it. onBind and updateDownloadUI then bind position 0 and refresh
			// the button through itemHolder.
			appStoreCache.updateItemState(appItem);
			appStoreCache.onBind(appItem, 0);
			updateDownloadUI(0, appItem);
			
			// The version-feature text is shown only for state 1. Otherwise both the section
			// header and the text are hidden.
			if (appItem.state == 1) {
				featureView.setText(appDetail.versionFeature);
			} else {
				view.findViewById(R.id.version_feature).setVisibility(View.GONE);
				featureView.setVisibility(View.GONE);
			}

			loadImages();
		}
	}

	private void loadImages() {
		NetworkImageView icon = (NetworkImageView) rootView.findViewById(R.id.app_icon);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		icon.setDefaultImageResId(R.drawable.appstore_placed_app_icon);
		icon.setImageUrl(appDetail.iconUrl, AppStoreImageCache.getInstance().getImageLoader());

		LinearLayout container = (LinearLayout) rootView.findViewById(R.id.snapshots_container);
		final int width = getResources().getDimensionPixelSize(R.dimen.appstore_detail_snapshot_width);
		final int margin = getResources().getDimensionPixelSize(R.dimen.appstore_detail_snapshot_margin);
		// Null snapshot entries are skipped. The margin depends on the list index, not on how many
		// views were added, so if entry 0 is null the first image added still gets a left margin.
		for (int i = 0; i < appDetail.snapshots.size(); i++) {
			SnapshotsPic pic = appDetail.snapshots.get(i);
			if (pic != null) {
				// Reuses the icon variable for each snapshot view. Three snapshots take 3 widths
				// plus 2 margins.
				icon = new NetworkImageView(getActivity());
				icon.setScaleType(ImageView.ScaleType.FIT_XY);
				icon.setDefaultImageResId(R.drawable.appstore_placed_app_detail_icon);
				icon.setImageUrl(pic.url, AppStoreImageCache.getInstance().getImageLoader());
				// Each snapshot has a fixed width and fills the container height.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
				if (i > 0) {
					params.leftMargin = margin;
				}
				container.addView(icon, params);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appstore_detail_title:
			if (getActivity() != null) {
				getActivity().onBackPressed();
			}
			break;
		case R.id.appstore_ic_search:
			startActivity(new Intent(getActivity(), AppStoreSearchActivity.class));
			break;
		case R.id.appstore_ic_more:
			// The same icon toggles the panel: a null morePanel means it is closed.
			if (this.morePanel == null) {
				showMorePanel();
			} else {
				hideMorePanel();
			}
			break;
		case R.id.app_download:
			// Records the download click for statistics
			if (appItem.state == 2) {
				Statistics.logRecord("QLAUNCHER_WIFI_RECORD_541", ":" + args.packageName);
			} else if (appItem.downloadInfo.status != 3
					&& appItem.downloadInfo.progress <= 0) {
				if (appItem.state == 1) {
					Statistics.logRecord("QLAUNCHER_WIFI_RECORD_537", ":" + args.packageName);
				} else {
					Statistics.logRecord("QLAUNCHER_WIFI_RECORD_535", ":" + args.packageName);
				}
			}
			appStoreCache.onDownloadClick(getActivity(), 0, itemHolder);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes what onCreateView set up, so that no broadcast or cache callback reaches a
		// fragment whose views are gone.
		AppStoreDataCenter.getInstance().removeListener(dataListener);
		unregisterReceiver();
		appStoreCache.setCallback(null);
	}

	@Override
	public final AppItem getItem(int downloadAddress) {
		return appItem;
	}

	@Override
	public final void updateDownloadUI(int position, AppItem item) {
		itemHolder.update(item);
	}

	final void showLoading() {
		// The bad-network view is removed first, so these two methods never leave both overlays
		// shown at once.
		hideBadNetwork();
		// The view is inflated only when absent, so repeated calls add it once.
		if (this.loadingView == null) {
			this.loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.appstore_loading_view, null);
			ImageView iv_anim = (ImageView) this.loadingView.findViewById(R.id.appstore_loading_anim);
			if (iv_anim != null) {
				iv_anim.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.launcher_loading));
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// Rule 3 is RelativeLayout.BELOW, which keeps the loading view under the title bar.
			params.addRule(3, R.id.appstore_detail_title_bar);
			this.rootLayout.addView(this.loadingView, params);
		}
	}

	final void hideLoading() {
		if (this.loadingView != null) {
			this.rootLayout.removeView(this.loadingView);
			// Clearing the field lets the next showLoading inflate a fresh view.
			this.loadingView = null;
		}
	}

	final void showBadNetwork() {
		// Mirrors showLoading: the loading overlay is removed before the error view is added.
		hideLoading();
		if (this.badNetworkView == null) {
			this.badNetworkView = LayoutInflater.from(getActivity()).inflate(R.layout.appstore_bad_network_view, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// -1 is RelativeLayout.TRUE, which centres the view vertically.
			params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			this.rootLayout.addView(this.badNetworkView, params);
		}
	}

	final void hideBadNetwork() {
		if (this.badNetworkView != null) {
			this.rootLayout.removeView(this.badNetworkView);
			this.badNetworkView = null;
		}
	}

	final void hideMorePanel() {
		if (this.morePanel != null) {
			rootLayout.removeView(this.morePanel);
			// Nulling the field is what lets the next click on the more icon reopen the panel.
			this.morePanel = null;
		}
	}

	private void showMorePanel() {
		if (this.morePanel == null) {
			this.morePanel = new AppDetailMorePanelView(this, getActivity());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			View ic_more = rootLayout.findViewById(R.id.appstore_ic_more);
			// The top padding equals the bottom of the more icon, so the panel content starts
			// below it. getBottom is 0 if the icon has not been laid out yet.
			this.morePanel.setPadding(0, ic_more.getBottom(), 0, 0);
			this.rootLayout.addView(this.morePanel, params);
		}
	}

	private void registerReceiver() {
		// The null check prevents registering twice. unregisterReceiver clears the field so that
		// registration can happen again.
		if (this.receiver == null) {
			this.receiver = new AppDetailReceiver(this);
			IntentFilter f = new IntentFilter();
			f.addAction(AppStoreBroadcast.ACTION_DOWNLOAD_CHANGED);
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.receiver, f);
		}
	}

	private void unregisterReceiver() {
		if (this.receiver != null) {
			// Uses getActivity(), so this must run while the fragment is still attached, as it
			// does from onDestroyView.
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.receiver);
			this.receiver = null;
		}
	}
}
