/*
 * Builds the desktop layout settings page. It has toggles for locking the desktop, auto-arranging
 * icons and desktop looping, plus a choice of grid sizes when the workspace is resizable. initView
 * adds each area to the inherited container with this view as the click listener. refreshState
 * then copies stored preferences into the items, and refreshEnabledState disables the arrange and
 * grid items while the desktop is locked. onClick dispatches on the clicked view's string tag:
 * toggles write booleans to the preference store and mirror them on the item, while grid choices
 * are handed to the launcher through launcherCallback as a Bundle of row and column counts.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.EventStatistics;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.ScreenInfo;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.SettingAreaViewV2;

import java.util.ArrayList;
import java.util.List;

public class SettingDesktopLayoutView extends BaseSettingView implements View.OnClickListener {
    /**
     * Item keys double as view tags, so onClick, findItem, refreshState and refreshEnabledState
     * all match on these exact strings.
     */
    private final String autoArrangeKey = "key_auto_arrange_icons";
    private final String desktopCircleKey = "key_desktop_circle";
    private Context context;
    /**
     * Read once in initView from "workspace_support_resize". It decides both whether the grid
     * items are built and whether refreshState tries to mark one.
     */
    private boolean workspaceResizable;

    /**
     * Delegates to the two-argument constructor, so initView has already run by the time context
     * is assigned here.
     */
    public SettingDesktopLayoutView(Context context) {
        this(context, null);
        this.context = context;
    }

    public SettingDesktopLayoutView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.initView();
    }

    /**
     * workspaceResizable must be read first because the grid block depends on it. The two refresh
     * calls come last because every item they pass to findItem is created in between.
     */
    private void initView() {
        this.workspaceResizable = com.tencent.settings.SettingsManager.getInstance().preferenceStore.getBoolean("workspace_support_resize");
        Context context = this.getContext();
        this.setHeader(3, R.string.setting_desktop_layout);
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT. The same params object, with its
        // top margin, is reused for the three areas created with 0 as their second argument.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = (int) this.getContext().getResources().getDimension(R.dimen.v2_setting_area_item_without_title_margin_top);
        List<SettingAreaItemViewV2> lockItems = new ArrayList<>();
        lockItems.add(new SettingAreaItemViewV2(context, "key_lock_desktop", (byte) 2, 0, R.string.setting_lock_desktop));
        SettingAreaViewV2 lockArea = new SettingAreaViewV2(context, 0);
        lockArea.setItems(lockItems, this);
        this.container.addView(lockArea, params);
        List<SettingAreaItemViewV2> arrangeItems = new ArrayList<>();
        arrangeItems.add(new SettingAreaItemViewV2(context, "key_auto_arrange_icons", (byte) 2, 0, R.string.setting_auto_arrange_icon));
        SettingAreaViewV2 arrangeArea = new SettingAreaViewV2(context, 0);
        arrangeArea.setItems(arrangeItems, this);
        this.container.addView(arrangeArea, params);
        List<SettingAreaItemViewV2> circleItems = new ArrayList<>();
        circleItems.add(new SettingAreaItemViewV2(context, "key_desktop_circle", (byte) 2, 0, R.string.setting_desktop_circle));
        SettingAreaViewV2 circleArea = new SettingAreaViewV2(context, 0);
        circleArea.setItems(circleItems, this);
        this.container.addView(circleArea, params);
        // Each grid tile gets the same height, icon size and title padding from dimension
        // resources, so the two or three tiles line up in one row.
        if (this.workspaceResizable) {
            int itemHeight = this.getResources().getDimensionPixelSize(R.dimen.launcher_setting_desktop_layout_four_item_height);
            int iconWidth = this.getResources().getDimensionPixelSize(R.dimen.launcher_setting_desktop_layout_four_icon_width);
            int iconHeight = this.getResources().getDimensionPixelSize(R.dimen.launcher_setting_desktop_layout_four_icon_height);
            int titlePadding = this.getResources().getDimensionPixelSize(R.dimen.launcher_setting_desktop_layout_four_title_padding);
            List<SettingAreaItemViewV2> layoutItems = new ArrayList<>();
            SettingAreaItemViewV2 layout4x4 = new SettingAreaItemViewV2(context, "key_desktop_layout_4x4", (byte) 3, R.drawable.setting_desktop_layout_4x4, R.string.setting_desktop_layout_4x4);
            layout4x4.setItemHeight(itemHeight);
            layout4x4.setIconSize(iconWidth, iconHeight);
            layout4x4.setTitlePadding(titlePadding);
            layoutItems.add(layout4x4);
            SettingAreaItemViewV2 layout4x5 = new SettingAreaItemViewV2(context, "key_desktop_layout_4x5", (byte) 3, R.drawable.setting_desktop_layout_4x5, R.string.setting_desktop_layout_4x5);
            layout4x5.setItemHeight(itemHeight);
            layout4x5.setIconSize(iconWidth, iconHeight);
            layout4x5.setTitlePadding(titlePadding);
            layoutItems.add(layout4x5);
            // The 5x5 grid is only offered on wide enough screens
            if (ScreenInfo.getInstance().getScreenWidth() >= 720.0f) {
                SettingAreaItemViewV2 layout5x5 = new SettingAreaItemViewV2(context, "key_desktop_layout_5x5", (byte) 3, R.drawable.setting_desktop_layout_5x5, R.string.setting_desktop_layout_5x5);
                layout5x5.setItemHeight(itemHeight);
                layout5x5.setIconSize(iconWidth, iconHeight);
                layout5x5.setTitlePadding(titlePadding);
                layoutItems.add(layout5x5);
            }
            SettingAreaViewV2 layoutArea = new SettingAreaViewV2(context, R.string.setting_desktop_layout_style);
            layoutArea.setItems(layoutItems, this);
            this.container.addView(layoutArea, new RelativeLayout.LayoutParams(-1, -2));
        }
        // refreshState sets checked states before refreshEnabledState reads the lock flag, so the
        // page opens showing both the stored values and the matching enabled states.
        this.refreshState();
        this.refreshEnabledState();
    }

    @Override
    public void onClick(View view) {
        // Starts at 5 because both the 4x5 and 5x5 choices use five rows; only the 4x4 branch
        // lowers it.
        int rows = 5;
        boolean enableCircle = false;
        String tag = (String) view.getTag();
        // Views with a null or empty tag, and any click while isClickBlocked reports true, end
        // here with nothing changed.
        if (TextUtils.isEmpty(tag) || this.isClickBlocked()) {
            return;
        }
        // May be null, for example for a grid key on a narrow screen where that tile was never
        // built, so each branch null-checks it before calling setChecked.
        SettingAreaItemViewV2 settingAreaItemViewV2 = this.findItem(tag);
        if ("key_lock_desktop".equals(tag)) {
            // The new lock state is the inverse of the stored flag, not of the item's checked
            // state. refreshEnabledState is called at the end so the arrange and grid items follow
            // the lock at once.
            boolean locked = !com.tencent.settings.SettingsManager.getInstance().preferenceStore.getBoolean("lock_desktop");
            com.tencent.settings.SettingsManager.getInstance().preferenceStore.putBoolean("lock_desktop", locked);
            EventStatistics.report(locked ? "QLAUNCHER_WIFI_COUNT_236" : "QLAUNCHER_WIFI_COUNT_237");
            if (settingAreaItemViewV2 != null) {
                settingAreaItemViewV2.setChecked(locked);
            }
            if (locked) {
                Toast.makeText(LauncherApp.getInstance(), R.string.deskTop_lock_tips, 0).show();
            }
            this.refreshEnabledState();
        } else if (this.autoArrangeKey.equals(tag)) {
            // When stored disable_vacant is false (the default here is true), turning it on goes
            // through a confirmation dialog. When it is true, it is turned off immediately through
            // setDisableVacant(false).
            if (!com.tencent.settings.SettingsManager.getInstance().preferenceStore.getBoolean("disable_vacant", true)) {
                this.showAutoArrangeDialog(true, settingAreaItemViewV2);
            } else {
                SettingDesktopLayoutView.setDisableVacant(false, settingAreaItemViewV2);
            }
        } else if (this.desktopCircleKey.equals(tag)) {
            // enableCircle is the inverse of the stored "desktop_circle" value, which defaults to
            // false. One of two events is then reported according to the new value.
            if (!com.tencent.settings.SettingsManager.getInstance().preferenceStore.getBoolean("desktop_circle", false)) {
                enableCircle = true;
            }
            if (enableCircle) {
                EventStatistics.report("QLAUNCHER_WIFI_COUNT_361");
            } else {
                EventStatistics.report("QLAUNCHER_WIFI_COUNT_362");
            }
            if (enableCircle) {
                com.tencent.qlauncher.config.LauncherConfig.getInstance();
                // With the yiya plugin on, only a notice is shown and the setting is left unchanged
                if (com.tencent.qlauncher.config.LauncherConfig.isYiyaSupported() && com.tencent.settings.SettingsManager.getInstance().pluginStore.getBoolean("yiya_plugin", CustomizedConfig.getBoolean(LauncherApp.getInstance(), "customized_bool_module_yiya_enabled", true))) {
                    this.showDesktopCircleDialog();
                    return;
                }
            }
            // Only reached when the early return above did not happen, so the stored value and the
            // item's check mark always change together.
            com.tencent.settings.SettingsManager.getInstance().preferenceStore.putBoolean("desktop_circle", enableCircle);
            if (settingAreaItemViewV2 != null) {
                settingAreaItemViewV2.setChecked(enableCircle);
            }
        } else if ("key_desktop_layout_4x4".equals(tag) || "key_desktop_layout_4x5".equals(tag) || "key_desktop_layout_5x5".equals(tag)) {
            if (settingAreaItemViewV2 != null) {
                // The tapped tile is checked before the size comparison below, so it is checked
                // even when the grid is already at that size.
                settingAreaItemViewV2.setChecked(true);
            }
            // The current grid is read from the launcher, not from preferences, so the comparison
            // below reflects the layout actually in use.
            int currentColumns = LauncherManagerRefined.getWorkspaceXCount();
            int currentRows = LauncherManagerRefined.getWorkspaceYCount();
            String eventName;
            int layoutType;
            int columns;
            // Tag-to-grid mapping: 4x5 gives 4 columns, 5 rows and layoutType 2; 5x5 gives 5 and 5
            // with type 3; the else branch (4x4) gives 4 and 4 with type 1. For example, tapping
            // 4x4 while the launcher is at 4x5 sees 4 == 4 but 5 != 4, so the change is sent.
            if ("key_desktop_layout_4x5".equals(tag)) {
                eventName = "QLAUNCHER_WIFI_COUNT_152";
                layoutType = 2;
                columns = 4;
            } else if ("key_desktop_layout_5x5".equals(tag)) {
                eventName = "QLAUNCHER_WIFI_COUNT_399";
                layoutType = 3;
                columns = 5;
            } else {
                eventName = "QLAUNCHER_WIFI_COUNT_151";
                rows = 4;
                columns = 4;
                layoutType = 1;
            }
            // Only ask the launcher to relayout when the grid size changes
            if (currentColumns != columns || currentRows != rows) {
                EventStatistics.report(eventName);
                EventStatistics.reportWithValue("QLAUNCHER_WIFI_STATE_72", String.valueOf(layoutType));
                // The Bundle carries the current dockbar counts unchanged alongside the new
                // workspace counts. Its keys mix "x" and "Y" case and must match the receiver
                // exactly.
                Bundle bundle = new Bundle();
                bundle.putInt("desktop_layout_dockbar_x_count", LauncherManagerRefined.getDockbarXCount());
                bundle.putInt("desktop_layout_dockbar_Y_count", LauncherManagerRefined.getDockbarYCount());
                bundle.putInt("desktop_layout_workspace_x_count", columns);
                bundle.putInt("desktop_layout_workspace_Y_count", rows);
                // launcherCallback is inherited and may be null; then no relayout request is sent,
                // although the event was already reported and the tile is checked.
                if (this.launcherCallback != null) {
                    this.launcherCallback.notifyLauncherResultWithExtras(4, true, bundle);
                }
            }
        }
    }

    /**
     * Static helper that stores the flag, mirrors it on the item when present, and reports one of
     * two events according to the new value.
     */
    private static void setDisableVacant(boolean disableVacant, SettingAreaItemViewV2 settingAreaItemViewV2) {
        com.tencent.settings.SettingsManager.getInstance().preferenceStore.putBoolean("disable_vacant", disableVacant);
        if (settingAreaItemViewV2 != null) {
            settingAreaItemViewV2.setChecked(disableVacant);
        }
        if (disableVacant) {
            EventStatistics.report("QLAUNCHER_WIFI_COUNT_311");
        } else {
            EventStatistics.report("QLAUNCHER_WIFI_COUNT_312");
        }
    }

    /**
     * The OK action is an AlarmListAdapter given this view, the dialog, true and the item, while
     * Cancel gets a DialogCancelListener. The preference is not written in this method.
     */
    private void showAutoArrangeDialog(boolean disableVacant, SettingAreaItemViewV2 settingAreaItemViewV2) {
        QubeAlertDialogV2 qubeAlertDialogV2 = QubeAlertDialogV2.create(this.getContext(), 133, true);
        qubeAlertDialogV2.setTitle(R.string.info);
        qubeAlertDialogV2.setMessage(R.string.setting_desktop_layout_auto_arrange_msg);
        qubeAlertDialogV2.setButtons(android.R.string.ok, new int[]{android.R.string.cancel});
        qubeAlertDialogV2.setButtonActions(new AlarmListAdapter(this, qubeAlertDialogV2, true, settingAreaItemViewV2), new View.OnClickListener[]{new DialogCancelListener(this, qubeAlertDialogV2)});
        qubeAlertDialogV2.show();
    }

    /**
     * Notice-only dialog: a single OK button with a null action and no other buttons.
     */
    private void showDesktopCircleDialog() {
        QubeAlertDialogV2 qubeAlertDialogV2 = QubeAlertDialogV2.create(this.getContext(), 69, true);
        qubeAlertDialogV2.setTitle(R.string.info);
        qubeAlertDialogV2.setMessage(R.string.setting_desktop_circle_msg);
        qubeAlertDialogV2.setButtons(android.R.string.ok, new int[0]);
        qubeAlertDialogV2.setButtonActions(null, new View.OnClickListener[0]);
        qubeAlertDialogV2.show();
    }

    /**
     * The three toggles use setInitialChecked, while the grid tile uses setChecked. A grid size
     * outside 4x4, 4x5 and 5x5 (say 5x4) leaves every tile unchecked.
     */
    private void refreshState() {
        boolean locked = com.tencent.settings.SettingsManager.getInstance().preferenceStore.getBoolean("lock_desktop", false);
        SettingAreaItemViewV2 settingAreaItemViewV2 = this.findItem("key_lock_desktop");
        if (settingAreaItemViewV2 != null) {
            settingAreaItemViewV2.setInitialChecked(locked);
        }
        com.tencent.settings.PreferenceStore preferenceStore = com.tencent.settings.SettingsManager.getInstance().preferenceStore;
        com.tencent.qlauncher.config.LauncherConfig.getInstance();
        // The auto-arrange default comes from LauncherConfig here, whereas onClick reads the same
        // key with a fixed default of true.
        boolean disableVacant = preferenceStore.getBoolean("disable_vacant", com.tencent.qlauncher.config.LauncherConfig.isDisableVacantDefault());
        settingAreaItemViewV2 = this.findItem(this.autoArrangeKey);
        if (settingAreaItemViewV2 != null) {
            settingAreaItemViewV2.setInitialChecked(disableVacant);
        }
        boolean desktopCircle = com.tencent.settings.SettingsManager.getInstance().preferenceStore.getBoolean("desktop_circle", false);
        settingAreaItemViewV2 = this.findItem(this.desktopCircleKey);
        if (settingAreaItemViewV2 != null) {
            settingAreaItemViewV2.setInitialChecked(desktopCircle);
        }
        if (this.workspaceResizable) {
            int columns = LauncherManagerRefined.getWorkspaceXCount();
            int rows = LauncherManagerRefined.getWorkspaceYCount();
            if (columns == 4 && rows == 4) {
                SettingAreaItemViewV2 layoutItem = this.findItem("key_desktop_layout_4x4");
                if (layoutItem != null) {
                    layoutItem.setChecked(true);
                }
            } else if (columns == 4 && rows == 5) {
                SettingAreaItemViewV2 layoutItem = this.findItem("key_desktop_layout_4x5");
                if (layoutItem != null) {
                    layoutItem.setChecked(true);
                }
            } else if (columns == 5 && rows == 5) {
                SettingAreaItemViewV2 layoutItem = this.findItem("key_desktop_layout_5x5");
                if (layoutItem != null) {
                    layoutItem.setChecked(true);
                }
            }
        }
    }

    /**
     * When the lock is on, the arrange item and each grid tile are disabled; when it is off, they
     * are enabled. Tiles that were never built (non-resizable workspace, or 5x5 on a narrow
     * screen) are skipped by the null checks. The lock and looping items are not touched here.
     */
    private void refreshEnabledState() {
        boolean enabled = true;
        boolean locked = com.tencent.settings.SettingsManager.getInstance().preferenceStore.getBoolean("lock_desktop");
        SettingAreaItemViewV2 settingAreaItemViewV2 = this.findItem(this.autoArrangeKey);
        if (settingAreaItemViewV2 != null) {
            settingAreaItemViewV2.setEnabled(locked ^ true);
        }
        if ((settingAreaItemViewV2 = this.findItem("key_desktop_layout_4x4")) != null) {
            settingAreaItemViewV2.setEnabled(locked ^ true);
        }
        if ((settingAreaItemViewV2 = this.findItem("key_desktop_layout_4x5")) != null) {
            settingAreaItemViewV2.setEnabled(locked ^ true);
        }
        if ((settingAreaItemViewV2 = this.findItem("key_desktop_layout_5x5")) != null) {
            if (locked) {
                enabled = false;
            }
            settingAreaItemViewV2.setEnabled(enabled);
        }
    }
}
