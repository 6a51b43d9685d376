/*
 * Settings page for choosing which local wallpapers join the rolling rotation. It lays out a tab
 * bar with back and select-all buttons above a WallpaperPageView, then starts loading local
 * wallpapers through the WallpaperDataManager singleton. While attached it listens to that
 * manager; onWallpaperDataLoaded refreshes the list, and onPageShown re-marks wallpapers whose ids
 * appear in the manager's getTopics records. The confirm button either turns rolling on and adds
 * the selection, or turns it off and removes every listed wallpaper, then returns to the previous
 * page.
 */
package com.tencent.qlauncher.wallpaper.v2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.engine.stats.StatsReporter;
import com.tencent.qlauncher.wallpaper.v2.WallpaperDataListener;
import com.tencent.qlauncher.wallpaper.v2.WallpaperDataManager;
import com.tencent.qlauncher.wallpaper.v2.WallpaperGroupListActivity;
import com.tencent.qlauncher.wallpaper.v2.model.WallpaperEntry;
import com.tencent.qlauncher.wallpaper.v2.model.WallpaperRecord;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsManager;
import com.tencent.settings.fragment.BaseSettingView;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class SetRollingWallpaperView extends BaseSettingView implements View.OnClickListener,
			PageSelectionListener, WallpaperDataListener {
	
	private TextView backButton, chooseButton;
	private WallpaperPageView wallpaperPage;
	
	/**
	 * A zero-length array used only as a monitor; only the confirm branch of onClick synchronizes
	 * on it.
	 */
	private final byte[] syncLock = new byte[0];

	public SetRollingWallpaperView(Context context) {
		this(context, null);
	}

	public SetRollingWallpaperView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initLayout();
	}

	private void initLayout() {
		//set bg color
		setBackgroundResource(R.color.setting_layout_bg);
		int btnViewHeight = getResources().getDimensionPixelSize(R.dimen.setting_header_height);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, btnViewHeight);
		View tabView = LayoutInflater.from(getContext()).inflate(R.layout.launcher_setting_rolling_wallpaper_tab_view, null);
		// The tab view gets an id from its hashCode so that the page's layout params can place the
		// page BELOW it.
		tabView.setId(tabView.hashCode());
		backButton = (TextView)tabView.findViewById(R.id.set_rolling_wallpaper_back_btn);
		backButton.setOnClickListener(this);
		chooseButton = (TextView)tabView.findViewById(R.id.set_rolling_wallpaper_choose_btn);
		chooseButton.setVisibility(View.VISIBLE);
		chooseButton.setOnClickListener(this);
		addView(tabView, params);
		
		wallpaperPage = (WallpaperPageView)LayoutInflater.from(getContext()).inflate(R.layout.launcher_setting_wallpaper_page_view, null);
		wallpaperPage.setTopics(null);
		wallpaperPage.setOnClickListener(this);
		wallpaperPage.setSelectionListener(this);
		
		// This runs after wallpaperPage is inflated, because it looks the confirm and time buttons
		// up inside the page's rolling layout.
		bindActionButtons();
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, tabView.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(wallpaperPage, params);
		
		// Loading starts in the constructor, before the manager listener is registered in
		// onAttachedToWindow.
		startLoadingLocalWallpapers();
	}

	@Override
	protected void onAttachedToWindow() {
		// The listener is registered only while attached and is removed in onDetachedFromWindow.
		// The page cache is likewise turned off here and turned back on at detach.
		WallpaperDataManager.getInstance().addListener(this);
		wallpaperPage.setCacheEnabled(false);
		if (wallpaperPage.getVisibility() == View.VISIBLE) {
			refreshWallpaperList();
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		WallpaperDataManager.getInstance().removeListener(this);
		wallpaperPage.pauseCache(false);
		wallpaperPage.setCacheEnabled(true);
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_rolling_wallpaper_back_btn: {
			if (this.pageCallback != null) {
				this.pageCallback.backToPreviousPage();
			}
		}
			break;
		case R.id.set_rolling_wallpaper_choose_btn: {
			if (wallpaperPage != null) {
				// This toggles the selection. If everything is selected, the page deselects all
				// and the label becomes "select all"; otherwise it selects all and the label
				// becomes cancel.
				boolean isChecked = wallpaperPage.isAllSelected();
				int text = isChecked ? R.string.setting_select_all_wallpaper : android.R.string.cancel;
				isChecked = !isChecked;
				wallpaperPage.selectAll(isChecked);
				chooseButton.setText(text);
			}
		}
			break;
		case R.id.set_rolling_wallpaper_confirm: {
			StatsReporter.report("QLAUNCHER_WIFI_COUNT_19");
			synchronized (syncLock) {
				List<WallpaperEntry> itemList = wallpaperPage.getSelectedItems();
				// A non-empty selection turns rolling on and adds those wallpapers. An empty
				// selection turns it off and removes every item on the page. toWallpaperRecords
				// returns null when the page has no items.
				if (itemList != null && itemList.size() > 0) {
					SettingsManager.getInstance().wallpaperSettings.putBoolean(
							"repeat_play_wallpaper", true);
					WallpaperDataManager.getInstance().addToRolling(toWallpaperRecords(itemList));
					StatsReporter.report("QLAUNCHER_WIFI_COUNT_10");
				} else {
					SettingsManager.getInstance().wallpaperSettings.putBoolean(
							"repeat_play_wallpaper", false);
					List<WallpaperEntry> itemList1 = wallpaperPage.getItems();
					WallpaperDataManager.getInstance().removeFromRolling(toWallpaperRecords(itemList1));
				}
			}
			if (this.pageCallback != null) {
				this.pageCallback.backToPreviousPage();
			}
		}
			break;
		case R.id.set_rolling_time_btn: {
			StatsReporter.report("QLAUNCHER_WIFI_COUNT_20");
			// The time page opens only when this view is hosted by WallpaperGroupListActivity.
			if (getContext() instanceof WallpaperGroupListActivity) {
				((WallpaperGroupListActivity)getContext()).showSetRollingTimePage();
			}
		}
			break;
		}
		
	}
	
	@Override
	public final void updateChooseText(boolean isAllSelected) {
	    if (chooseButton != null) {
	        // Matches the toggle in onClick: when all items are selected the button offers cancel,
	        // otherwise it offers select all.
	        int text = isAllSelected ? android.R.string.cancel : R.string.setting_select_all_wallpaper;
	        chooseButton.setText(text);
	    }
	}
	private void startLoadingLocalWallpapers() {
		QRomLog.i("SetRollingWallpaperView", "startLoadingLocalWallpaperData");
		// When updateSdcardState returns true, the manager is asked to load local wallpapers;
		// otherwise the list is filled at once from what getLocalWallpapers returns.
		boolean result = wallpaperPage.updateSdcardState();
		if (result) { 
			WallpaperDataManager.getInstance().loadLocalWallpapers();
		} else {
			refreshWallpaperList();
		}
	}

	@Override
	public final void onSelectionModeChanged(boolean isSelection) {
	}

	@Override
	public final void onWallpapersCleared() {
	}

	@Override
	public final void onPageScrolled(boolean isRight, int position, int usedCache) {
	}

	@Override
	public final void onPageShown(boolean fromEditView) {
		wallpaperPage.selectSingle(-1);
		markSelectedWallpapers();
	}

	private void refreshWallpaperList() {
		List<WallpaperEntry> itemList = WallpaperDataManager.getInstance().getLocalWallpapers(getContext());
		wallpaperPage.setData(itemList, -1);
	}

	private void bindActionButtons() {
		View rollingLayout = wallpaperPage.getRollingLayout();
		// The two buttons are bound only when the page has a rolling layout; inside it, both
		// lookups are used without null checks.
		if (rollingLayout != null) {
			
			TextView rollingBtn = (TextView) rollingLayout.findViewById(R.id.set_rolling_wallpaper_confirm);
			rollingBtn.setOnClickListener(this);
			ImageView rollingTimeBtn = (ImageView) rollingLayout.findViewById(R.id.set_rolling_time_btn);
			rollingTimeBtn.setOnClickListener(this);
		}
	}

	private void markSelectedWallpapers() {
		final List<WallpaperEntry> itemList = WallpaperDataManager.getInstance().getWallpapers();
		final List<WallpaperRecord> repeatedList = WallpaperDataManager.getInstance().getTopics();
		// If either list is null the current marks are left unchanged.
		if (itemList == null || repeatedList == null) {
			return;
		}

		List<WallpaperEntry> selectedList = null;
		// Every wallpaper is compared against every record by id, and entries with an empty id
		// never match. A wallpaper matching two records is added twice, and when nothing matches,
		// null is passed to setSelectedItems.
		for (int i = 0; i < itemList.size(); i++) {
			WallpaperEntry item = itemList.get(i);
			for (int j = 0; j < repeatedList.size(); j++) {
				WallpaperRecord repeatedItem = repeatedList.get(j);
				String repeatedId = repeatedItem.id;
				if (!TextUtils.isEmpty(item.id)
						&& !TextUtils.isEmpty(repeatedId)
						&& repeatedId.equals(item.id)) {
					if (selectedList == null) {
						selectedList = new ArrayList<WallpaperEntry>();
					}
					selectedList.add(item);
				}
			}
		}
		wallpaperPage.setSelectedItems(selectedList);
	}

	/**
	 * Copies only id and path into new records and skips null entries. A null or empty input
	 * returns null rather than an empty list.
	 */
	private static List<WallpaperRecord> toWallpaperRecords(List<WallpaperEntry> itemList) {
		List<WallpaperRecord> recordList = null;
		if (itemList != null && itemList.size() > 0) {
			recordList = new ArrayList<WallpaperRecord>();
			for (int i = 0; i < itemList.size(); i++) {
				WallpaperEntry item = itemList.get(i);
				if (item != null) {
					WallpaperRecord record = new WallpaperRecord();
					record.id = item.id;
					record.path = item.path;
					recordList.add(record);
				}
			}
		}
		return recordList;
	}

	@Override
	public final void onWallpaperDataLoaded(boolean success) {
		// The visible list is refreshed before the manager is told to reload.
		refreshWallpaperList();
		WallpaperDataManager.getInstance().reload();
	}
}
