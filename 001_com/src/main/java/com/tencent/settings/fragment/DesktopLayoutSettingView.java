/*
 * Settings page for the desktop layout, with four items wired to onClick whose checked state and
 * descriptions mirror stored launcher preferences. The lock-desktop and auto-arrange switches read
 * and write boolean keys through SettingsCloudManager's launcherHandler, and a locked desktop
 * disables the auto-arrange item. The layout item opens SettingLayoutDialog and shows a 4x5 or 5x5
 * summary derived from the workspace grid size. The folder item opens a cached ListDialog whose
 * FolderLocModeListener saves the chosen folder mode and calls back into updateFolderSummary.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.FolderLayoutHelper;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.widget.dialog.ListDialog;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.dialog.SettingLayoutDialog;
import com.tencent.settings.v2.SettingAreaItemViewV2;

import java.util.ArrayList;
import java.util.List;

public final class DesktopLayoutSettingView extends BaseSettingView implements View.OnClickListener
{
	private SettingAreaItemViewV2 lockDesktopItem;
	private SettingAreaItemViewV2 desktopLayoutItem;
	private SettingAreaItemViewV2 autoArrangeItem;
	private SettingAreaItemViewV2 folderLocModeItem;
	/**
	 * Built on the first folder click by getFolderDialog and reused on later clicks.
	 */
	private ListDialog folderDialog;

	public DesktopLayoutSettingView(final Context context, final boolean h)
	{
		this(context,null,h);
	}

	private DesktopLayoutSettingView(final Context context, final AttributeSet attributeSet, final boolean h)
	{
		super(context,null,h);
		this.initLayout(context);
	}

	@Override
	protected final View createContentView(final LayoutInflater layoutInflater) {
		return layoutInflater.inflate(R.layout.launcher_setting_desktop_layout_view_view , null);
	}

	@Override
	protected final void onContentViewAttached(final View view) {
	    // Each item gets its listener here. refreshState and updateAutoArrangeEnabled run
	    // afterwards, and they look the items up again by id to set their initial state.
	    this.lockDesktopItem = (SettingAreaItemViewV2)view.findViewById(R.id.key_lock_desktop);
	    this.lockDesktopItem.setOnClickListener(this);

	    this.autoArrangeItem = (SettingAreaItemViewV2)view.findViewById(R.id.key_auto_arrange_icons);
	    this.autoArrangeItem.setOnClickListener(this);

	    this.desktopLayoutItem = (SettingAreaItemViewV2)view.findViewById(R.id.key_desktop_layout);
	    this.desktopLayoutItem.setOnClickListener(this);
	    // The layout summary is set only once, when the content view is attached.
	    this.updateLayoutSummary(this.desktopLayoutItem);

	    this.folderLocModeItem = (SettingAreaItemViewV2)view.findViewById(R.id.key_folder_locMode);
	    this.folderLocModeItem.setOnClickListener(this);

	    this.refreshState();
	    this.updateAutoArrangeEnabled();
	}

	@Override
	protected final String getItemKey() {
		return this.getResources().getString(R.string.setting_desktop_layout_manager);
	}

	private void refreshState()
	{
	    // Lock defaults to false when unset. Auto-arrange defaults to FeatureConfig's
	    // isAutoArrangeDefaultOn, so a fresh install shows whatever the feature config chooses.
	    final boolean lockDesktop = SettingsCloudManager.getInstance().launcherHandler.getBoolean("lock_desktop", false);
	    final SettingAreaItemViewV2 lockDesktopItem = this.findAreaItem(R.id.key_lock_desktop);
	    if (lockDesktopItem != null) {
	        lockDesktopItem.setAccessoryCheckedAnimated(lockDesktop);
	    }
	    final boolean disableVacant = SettingsCloudManager.getInstance().launcherHandler
	            .getBoolean("disable_vacant", FeatureConfig.getInstance().isAutoArrangeDefaultOn());
	    final SettingAreaItemViewV2 autoArrangeItem = this.findAreaItem(R.id.key_auto_arrange_icons);
	    if (autoArrangeItem != null) {
	        autoArrangeItem.setAccessoryCheckedAnimated(disableVacant);
	    }

	    // The folder summary comes from FolderLayoutHelper's saved mode rather than from
	    // launcherHandler.
	    this.updateFolderSummary(FolderLayoutHelper.getInstance().getSavedLocMode());
	}

	@Override
	public final void onClick(final View view)
	{
		// A click is dropped entirely when isRapidRepeat returns true.
		if (!this.isRapidRepeat())
		{
		    final SettingAreaItemViewV2 settingItemView = this.findAreaItem(view.getId());
		    if (view.getId() == R.id.key_auto_arrange_icons)
		    {
		        // Reads the stored value with default true and XORs it with true. With the key
		        // unset, true becomes false, and false is saved and shown as unchecked.
		        final boolean disableVacant = SettingsCloudManager.getInstance().launcherHandler.getBoolean("disable_vacant", true) ^ true;
		        setDisableVacant(disableVacant, settingItemView);
		        // The statistics key is chosen by the new state, not by the old one.
		        Statistics.logAction(disableVacant ? "QLAUNCHER_WIFI_COUNT_905" : "QLAUNCHER_WIFI_COUNT_904");
		    }
		    else if (view.getId() == R.id.key_desktop_layout)
		    {
		        final SettingLayoutDialog settingLayoutDialog = new SettingLayoutDialog(this.getContext());
		        // The dialog gets this view's settingsListener; this page does not refresh the
		        // layout summary after the dialog.
		        settingLayoutDialog.setListener(this.settingsListener);
		        settingLayoutDialog.show();
		    }
		    else if (view.getId() == R.id.key_lock_desktop)
		    {
		        // The lock is inverted with an unset key counting as false, and saved with the
		        // silent backup setter. updateAutoArrangeEnabled then greys out auto-arrange while
		        // the desktop is locked.
		        final boolean lockDesktop = SettingsCloudManager.getInstance().launcherHandler.getBooleanOrFalse("lock_desktop") ^ true;
		        SettingsCloudManager.getInstance().launcherHandler.setBooleanSilentlyBackup("lock_desktop", lockDesktop, 1);
		        Statistics.logAction(lockDesktop ? "QLAUNCHER_WIFI_COUNT_236" : "QLAUNCHER_WIFI_COUNT_237");
		        if (settingItemView != null) {
		            settingItemView.setAccessoryChecked(lockDesktop);
		        }
		        this.updateAutoArrangeEnabled();
		    }
		    else if (view.getId() == R.id.key_folder_locMode)
		    {
		        (this.folderDialog = this.getFolderDialog()).show();
		    }
		}
	}

	/**
	 * The auto-arrange item is enabled exactly when the desktop is not locked; an unset lock key
	 * counts as unlocked.
	 */
	private void updateAutoArrangeEnabled() {
	    final boolean locked = SettingsCloudManager.getInstance().launcherHandler.getBooleanOrFalse("lock_desktop");
	    final SettingAreaItemViewV2 autoArrangeItem = this.findAreaItem(R.id.key_auto_arrange_icons);
	    if (autoArrangeItem != null) {
	        autoArrangeItem.setEnabled(locked ^ true);
	    }
	}

	/**
	 * Saves the value with the non-silent backup setter, then updates the switch without animation
	 * when an item is given.
	 */
	private static void setDisableVacant(final boolean disableVacant, final SettingAreaItemViewV2 settingItemView) {
	    SettingsCloudManager.getInstance().launcherHandler.setBooleanBackup("disable_vacant", disableVacant, 1);
	    if (settingItemView != null) {
	        settingItemView.setAccessoryChecked(disableVacant);
	    }
	}

	private void updateLayoutSummary(final SettingAreaItemViewV2 settingItemView) {
	    final String layoutName = this.getLayoutName();
	    // No description is set when the grid is neither 4x5 nor 5x5, so the layout's own
	    // description stays.
	    if (settingItemView == null || TextUtils.isEmpty(layoutName)) {
	        return;
	    }
	    settingItemView.setDescription(layoutName);
	}

	private String getLayoutName()
	{
	    String layoutName = null;
        final int workspaceXCount = LauncherManagerRefined.getWorkspaceXCount();
        final int workspaceYCount = LauncherManagerRefined.getWorkspaceYCount();
        // For example, a 5-wide and 5-tall workspace selects the 5x5 string, while 4 by 6 yields
        // null.
        if (workspaceXCount == 4 && workspaceYCount == 5) {
            layoutName = this.getResources().getString(R.string.setting_desktop_layout_4x5);
        }
        else if (workspaceXCount == 5 && workspaceYCount == 5) {
            layoutName = this.getResources().getString(R.string.setting_desktop_layout_5x5);
        }
        return layoutName;
	}

	private ListDialog getFolderDialog()
	{
        if (this.folderDialog == null)
        {
            final List<String> list = new ArrayList<String>();
            list.add(this.getResources().getString(R.string.setting_desktop_folder_2x2));
            list.add(this.getResources().getString(R.string.setting_desktop_folder_3x3));
            final FolderLayoutHelper instance = FolderLayoutHelper.getInstance();
            // A saved mode of 2 preselects index 0, the 2x2 label. Any other value, including 3,
            // preselects index 1, the 3x3 label.
            final int selectedIndex = (instance.getSavedLocMode() != 2) ? 1 : 0;
            (this.folderDialog = new ListDialog(this.getContext(), this.getResources().getString(R.string.setting_desktop_folder_locMode), list, selectedIndex, false)).setListener(new FolderLocModeListener(this, selectedIndex, instance));
        }
        // Returns the cached dialog, so the listener keeps the index that was preselected when the
        // dialog was first built.
        return this.folderDialog;
	}

	/**
	 * Modes other than 2 or 3 leave the description unchanged. It is called from refreshState,
	 * after folderLocModeItem is assigned, and from FolderLocModeListener.
	 */
	final void updateFolderSummary(final int locMode)
	{
	    if (locMode == 2) {
	        this.folderLocModeItem.setDescriptionRes(R.string.setting_desktop_folder_2x2);
	    }
	    else if (locMode == 3) {
	        this.folderLocModeItem.setDescriptionRes(R.string.setting_desktop_folder_3x3);
	    }
	}
}
