/*
 * A settings page listing the wallpapers of one group. init adds a title bar and a
 * WallpaperPageView below it, registers with the shared WallpaperDataManager and starts a load.
 * Data either comes straight from the manager's cache or is requested, after which
 * onGroupDataLoaded re-reads the cache or shows an error. Attaching to a window turns the page's
 * cache off and reloads, while detaching turns it back on and releases it.
 */
package com.tencent.qlauncher.wallpaper.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.qlauncher.wallpaper.v2.WallpaperDataManager;
import com.tencent.qlauncher.wallpaper.v2.WallpaperDataListener;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingView;
import com.tencent.settings.v2.SettingTitleBar;

import java.util.List;

import qrom.component.log.QRomLog;

public class WallpaperGroupView extends BaseSettingView
	implements TopicListener, WallpaperDataListener
{
	private final String TAG = "WallpaperGroupView";
	private WallpaperPageView pageView;
	/**
	 * Stays -1 for the constructors that take no group, in which case loading only logs an error.
	 */
	private int groupId = -1;
	private String groupName = "";

	private void loadGroupWallpapers(int columnWidth) {
		// With storage and local load both ready, fresh data is requested; otherwise cached
		// wallpapers are shown directly.
		if (this.groupId < 0)
			QRomLog.e("WallpaperGroupView", "startLoadingGroupWallpaperData groupId error");
		else if (!isPageLoaded())
			loadCachedWallpapers(this.groupId, -1);
		else {
			WallpaperDataManager.getInstance().requestGroupData(true, 0, this.groupId);
		}
	}

	private void loadCachedWallpapers(int columnWidth, int listId) {
		List wallpapers = WallpaperDataManager.getInstance().getGroupWallpapers(columnWidth);
		boolean need = (wallpapers != null) && (!wallpapers.isEmpty());

		if (need) {
			// The manager is shared, so results for other groups are ignored here. A listId from 1
			// to 199 also marks the page resumed, which the -1 passed by local callers never does.
			if (columnWidth == this.groupId) {
				showWallpapers(wallpapers, columnWidth);
				if ((listId > 0) && (listId < 200) && (this.pageView != null))
					this.pageView.markResumed(true);
			}
		}
		else
		{
			QRomLog.w("WallpaperGroupView", "loadedGroupWallpaperDataFromCache wallpaper list is null, groupId: " + columnWidth);
		}
	}

	private void showWallpapers(List wallpapers, int groupId) {
		if (this.pageView != null)
			this.pageView.setData(wallpapers, groupId);
	}

	private void showLoadError(int groupId, int listId)
	{
		Toast.makeText(getContext(), getResources().getString(R.string.wallpaper_loading_data_failed), 0)
			.show();
		this.pageView.setLoading(false);
	}

	@Override
	public final void onHistoryChanged(boolean isHistory)
	{
	}

	@Override
	public final void onLovelyChanged(boolean isFromLovely) {
	}

	@Override
	public final void onGroupDataLoaded(boolean success, int groupId, int resultCode) {
		if (success)
			loadCachedWallpapers(groupId, resultCode);
		else
			showLoadError(groupId, resultCode);
	}

	@Override
	public final void onMallRequest(boolean isMallRequest)
	{
	}

	@Override
	public final void onTopicsChanged()
	{
	}

	@Override
	public final void onTopicsCleared()
	{
	}

	@Override
	public final void onAutoRefresh()
	{
		if (WallpaperDataManager.getInstance().getLoadState(this.groupId) != 1) {
			QRomLog.i("WallpaperGroupView", "group list 自动拉取分类数据， groupId: " + this.groupId);
		}
		// The request is made whatever the load state; the state only decides whether to log.
		WallpaperDataManager.getInstance().requestGroupData(false, -1, this.groupId);
	}

	private void init() {
		setBackgroundResource(R.color.setting_layout_bg);
		WallpaperDataManager.getInstance().registerListener(this);

		SettingTitleBar group = new SettingTitleBar(getContext(), this.groupName);
		ViewGroup groupView = group.getTitleLayout();
		// An id taken from hashCode lets the page be placed below the title with rule 3 (BELOW);
		// rule 12 aligns the page to the parent's bottom.
		groupView.setId(groupView.hashCode());
		group.getBackButton().setOnClickListener(new ImportClickListener(this));
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(-1, -2);
		headerParams.addRule(10, -1);
		addView(groupView, group.getTitleLayoutParams());

		this.pageView = ((WallpaperPageView)LayoutInflater.from(getContext()).inflate(
			R.layout.launcher_setting_wallpaper_page_view, null));
		this.pageView.setTopics(null);
		RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(-1, -2);
		pageParams.addRule(3, groupView.getId());
		pageParams.addRule(12);
		addView(this.pageView, pageParams);

		// pageView must exist before this call, since isPageLoaded queries it.
		loadGroupWallpapers(this.groupId);
	}

	protected void onAttachedToWindow() {
		this.pageView.setCacheEnabled(false);
		if (this.pageView.getVisibility() == View.VISIBLE) {
			loadCachedWallpapers(this.groupId, -1);
		}
		super.onAttachedToWindow();
	}

	protected void onDetachedFromWindow() {
		this.pageView.pauseCache(false);
		this.pageView.setCacheEnabled(true);
		this.pageView.releaseCaches();
		super.onDetachedFromWindow();
	}

	private boolean isPageLoaded()
	{
		// True only when updateSdcardState and checkLocalLoad both pass; if only the local check
		// fails, the bad-network state is shown.
		if (this.pageView.updateSdcardState()) {
			if (!this.pageView.checkLocalLoad())
				this.pageView.showBadNetwork();
			else
				return true;
		}
		return false;
	}

	public WallpaperGroupView(Context context) {
		this(context, null);
	}

	public WallpaperGroupView(Context context, int groupId, String groupName)
	{
		super(context, null);
		// The fields are set before init, which uses them for the title and the first load.
		this.groupId = groupId;
		this.groupName = (groupName == null ? "" : groupName);
		init();
	}

	public WallpaperGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
}
