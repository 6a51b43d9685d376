/*
 * Shows five on/off switch rows for launcher preferences, each stored as a boolean under its own
 * key in SettingsCloudManager's launcherHandler. onContentViewAttached looks up the rows,
 * registers this view as their click listener, and shows the stored states through
 * refreshItemStates. A click in onClick reads the current value, inverts it, writes it back and
 * updates that row's check mark. Some rows also log a statistics event or start work elsewhere:
 * the notification tool navigates with GuideRouter, the wind bell hides its view, and the HD icon
 * row can start an update.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.hdicons.HDIconManager;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qlauncher.windbell.WindBellManager;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.v2.SettingAreaItemViewV2;

public final class PreferenceSettingView extends BaseSettingView implements View.OnClickListener {
    /**
     * The inflated layout must contain all five ids, because onContentViewAttached calls
     * setOnClickListener on each found row without a null check.
     */
    private SettingAreaItemViewV2 notificationToolItem;
    private SettingAreaItemViewV2 spreadSwitchItem;
    private SettingAreaItemViewV2 folderFindItem;
    private SettingAreaItemViewV2 hdIconWifiItem;
    private SettingAreaItemViewV2 windBellItem;

    public PreferenceSettingView(Context context, boolean isCompatMode) {
        this(context, null, isCompatMode);
    }

    /**
     * The attrs argument is not used; the superclass always receives null for it.
     */
    private PreferenceSettingView(Context context, AttributeSet attrs, boolean isCompatMode) {
        super(context, null, isCompatMode);
        initLayout(context);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        // Inflated with a null root, so the view comes back unattached to any parent.
        return inflater.inflate(R.layout.launcher_setting_preference_view, null);
    }

    @Override
    protected final void onContentViewAttached(View contentView) {
        notificationToolItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_notification_tool);
        spreadSwitchItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_spread_switch);
        folderFindItem= (SettingAreaItemViewV2) contentView.findViewById(R.id.key_folder_find);
        hdIconWifiItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_update_hdicon_wifi);
        windBellItem = (SettingAreaItemViewV2) contentView.findViewById(R.id.key_wind_bell);
        notificationToolItem.setOnClickListener(this);
        spreadSwitchItem.setOnClickListener(this);
        folderFindItem.setOnClickListener(this);
        hdIconWifiItem.setOnClickListener(this);
        windBellItem.setOnClickListener(this);
        // The rows are already clickable before their states are shown, and refreshItemStates
        // finds them again through findAreaItem rather than these fields.
        refreshItemStates();

        // 如果未开放展开设置则不显示该设置项
        if (!CustomizedConfig.getBoolean(LauncherApp.getInstance(), "customized_bool_is_open_spread", false)) {
            spreadSwitchItem.setVisibility(View.GONE);
        }
    }

    @Override
    protected final String getItemKey() {
        // The key comes from a string resource, so its value follows the current locale.
        return getResources().getString(R.string.setting_preference_arrange);
    }

    @Override
    public final void onClick(View v) {
        // toIndex is always true; it serves as the "on" value when a switch is flipped and as the
        // argument to HDIconManager.startUpdate.
        boolean toIndex = true;
        Object tag = v.getTag();
        // Every case follows the same steps: read with a per-key default, invert, write back with
        // 1 as the third argument, then update the row. For example, key_wind_bell never stored
        // reads as true, so the first click stores false and hides the wind bell.
        switch (v.getId()) {
            case R.id.key_notification_tool:
                // The default is false, so a tool that was never stored shows as off and the first
                // click turns it on.
                boolean isOpenNotificationTool = SettingsCloudManager.getInstance().launcherHandler.getBoolean(
                        "key_notification_tool", false);

                if (!isOpenNotificationTool) {
                    isOpenNotificationTool = toIndex;
                } else {
                    isOpenNotificationTool = false;
                }
                SettingsCloudManager.getInstance().launcherHandler.putBoolean(
                        "key_notification_tool", isOpenNotificationTool, 1);

                SettingAreaItemViewV2 notificationToolView = findAreaItem(R.id.key_notification_tool);
                if (notificationToolView != null) {
                    notificationToolView.setAccessoryChecked(isOpenNotificationTool);
                }
                final boolean open = isOpenNotificationTool;
                // The event name depends on the new state: 909 when turned on, 908 when turned
                // off.
                Statistics.logAction(open ? "QLAUNCHER_WIFI_COUNT_909" : "QLAUNCHER_WIFI_COUNT_908");

                // Navigation runs on every toggle of this row, in both directions, always with
                // false.
                GuideRouter.navigate(getContext(), false);
                break;
            case R.id.key_spread_switch:
                // The default true matches the one in refreshItemStates, so a value never stored
                // shows as on and the first click stores false.
                boolean isOpenSpread = SettingsCloudManager.getInstance().launcherHandler.getBoolean(
                        "key_spread_switch", true);

                if (!isOpenSpread) {
                    isOpenSpread = toIndex;
                } else {
                    isOpenSpread = false;
                }

                SettingsCloudManager.getInstance().launcherHandler.setBoolean(
                        "key_spread_switch", isOpenSpread, 1);

                SettingAreaItemViewV2 spreadSwitchView = findAreaItem(R.id.key_spread_switch);
                if (spreadSwitchView != null) {
                    spreadSwitchView.setAccessoryChecked(isOpenSpread);
                }
                // The same event is logged whichever way the switch goes.
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1360");
                break;
            case R.id.key_folder_find:
                // Here the default comes from MainSettingView.sDefaultVisible, while
                // refreshItemStates reads this key with a default of true.
                boolean recommendable = SettingsCloudManager.getInstance().launcherHandler.getBoolean(
                        "key_folder_find", MainSettingView.sDefaultVisible);

                if (!recommendable) {
                    recommendable = toIndex;
                } else {
                    recommendable = false;
                }

                SettingsCloudManager.getInstance().launcherHandler.putBoolean(
                        "key_folder_find",
                        recommendable,
                        1);

                SettingAreaItemViewV2 itemView = findAreaItem(R.id.key_folder_find);
                if (itemView != null) {
                    itemView.setAccessoryChecked(recommendable);
                }
                // This row logs no statistics event.
                break;
            case R.id.key_wind_bell:
                boolean isWindBellOpen = SettingsCloudManager.getInstance().launcherHandler.getBoolean(
                        "key_wind_bell", true);

                if (!isWindBellOpen) {
                    isWindBellOpen = toIndex;
                } else {
                    isWindBellOpen = false;
                }

                SettingsCloudManager.getInstance().launcherHandler.putBoolean(
                        "key_wind_bell", isWindBellOpen, 1);

                SettingAreaItemViewV2 areaItemView = findAreaItem(R.id.key_wind_bell);
                if (areaItemView != null) {
                    areaItemView.setAccessoryChecked(isWindBellOpen);
                }
                final boolean openWB = isWindBellOpen;
                // Only switching off has a side effect here; switching on leaves the wind bell
                // view as it is.
                if (!openWB) {
                    WindBellManager manager = WindBellManager.getInstance();
                    manager.hideView(); // 收起风铃
                }
                Statistics.logAction(openWB ? "QLAUNCHER_WIFI_COUNT_1409" : "QLAUNCHER_WIFI_COUNT_1410");
                break;
            case R.id.key_update_hdicon_wifi:
                boolean isAutoUpdate = SettingsCloudManager.getInstance().launcherHandler.getBoolean(
                        "key_update_hdicon_wifi", true);

                // The same inversion as the other cases, with the branches written the other way
                // round.
                if (isAutoUpdate) {
                    isAutoUpdate = false;
                } else {
                    isAutoUpdate = toIndex;
                }

                SettingsCloudManager.getInstance().launcherHandler.putBoolean(
                        "key_update_hdicon_wifi",
                        isAutoUpdate, 1);

                SettingAreaItemViewV2 hdIconView = findAreaItem(R.id.key_update_hdicon_wifi);
                if (hdIconView != null) {
                    hdIconView.setAccessoryChecked(isAutoUpdate);
                }
                final boolean autoUpdate = isAutoUpdate;
                Statistics.logAction(autoUpdate ? "QLAUNCHER_WIFI_COUNT_1169" : "QLAUNCHER_WIFI_COUNT_1170");
                // The update starts only when auto-update has just been switched off, and it is
                // always passed true.
                if (!autoUpdate) {
                    HDIconManager hdIconManager = HDIconManager.getInstance();
                    hdIconManager.startUpdate(toIndex);
                }
                break;
        }
    }

    /**
     * Each key is read with its default and pushed to its row with the animated setter; a row that
     * findAreaItem does not find is skipped.
     */
    private void refreshItemStates() {
        boolean isOpenNotificationTool = SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_notification_tool", false);
        SettingAreaItemViewV2 notificationToolView= findAreaItem(R.id.key_notification_tool);
        if (notificationToolView != null) {
            notificationToolView.setAccessoryCheckedAnimated(isOpenNotificationTool);
        }

        boolean isOpenSpread = SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_spread_switch", true);
        SettingAreaItemViewV2 spreadSwitchView = findAreaItem(R.id.key_spread_switch);
        if (spreadSwitchView != null) {
            spreadSwitchView.setAccessoryCheckedAnimated(isOpenSpread);
        }

        boolean itemState = SettingsCloudManager.getInstance().launcherHandler.getBoolean(
                "key_folder_find", true);
        SettingAreaItemViewV2 folderFindSwitchView = findAreaItem(R.id.key_folder_find);
        if (folderFindSwitchView != null) {
            folderFindSwitchView.setAccessoryCheckedAnimated(itemState);
        }
        boolean isAutoUpdate = SettingsCloudManager.getInstance().launcherHandler.getBoolean(
                "key_update_hdicon_wifi", true);
        SettingAreaItemViewV2 hdIconView = findAreaItem(R.id.key_update_hdicon_wifi);
        if (hdIconView != null) {
            hdIconView.setAccessoryCheckedAnimated(isAutoUpdate);
        }
        boolean isWindBellOpen = SettingsCloudManager.getInstance().launcherHandler.getBoolean(
                "key_wind_bell", true); // 默认打开
        SettingAreaItemViewV2 windBellView = findAreaItem(R.id.key_wind_bell);
        if (windBellView != null) {
            windBellView.setAccessoryCheckedAnimated(isWindBellOpen);
        }
    }
}
