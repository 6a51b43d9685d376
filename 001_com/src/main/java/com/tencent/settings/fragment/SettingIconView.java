/*
 * Builds the icon settings page: a one-item area that opens the icon update page, and a titled
 * area that chooses between rect and round icon styles. Clicks reach onClick and are told apart by
 * the item tag. Style changes are saved in iconSettings under icon_style_type and reported to
 * settingHost, while opening the update page clears its push flag. onSettingsChange shows or hides
 * the push dot when a misc push setting changes.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.StatManager;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingKeyMap;
import com.tencent.settings.SettingValues;
import com.tencent.settings.SettingsManager;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.SettingAreaViewV2;

import java.util.ArrayList;
import java.util.List;

public class SettingIconView extends BaseSettingView implements View.OnClickListener {

    public SettingIconView(Context context) {
        this(context, null);
    }

    public SettingIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTitle(3, R.string.setting_beautification_icon);
        // Items go into contentLayout, which comes from BaseSettingView.
        addItems(context, contentLayout);
    }

    private void addItems(Context context, LinearLayout container) {
        List<SettingAreaItemViewV2> items = new ArrayList<>();
        // The same key string is matched again in onClick and looked up by findItemView.
        SettingAreaItemViewV2 updateAppIcon = new SettingAreaItemViewV2(context, "key_update_app_icon",
                (byte) 4, R.string.update_app_icon_hd);
        items.add(updateAppIcon);
        SettingAreaViewV2 areaView = new SettingAreaViewV2(context);
        areaView.setItems(items, this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) getResources().getDimension(R.dimen.v2_setting_area_item_without_title_margin_top);
        container.addView(areaView, lp);

        if (SettingsManager.getInstance().miscSettings.getBoolean("hd_icon_update_push")) {
            updateAppIcon.showPushDot();
        }

        items = new ArrayList<>();
        items.add(new SettingAreaItemViewV2(context, "key_icon_rect", (byte) 3, R.string.setting_icon_style_rect));
        items.add(new SettingAreaItemViewV2(context, "key_icon_round", (byte) 3, R.string.setting_icon_style_round));
        areaView = new SettingAreaViewV2(context, R.string.setting_icon_style);
        areaView.setItems(items, this);
        container.addView(areaView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // With no stored style the default 1 applies, which checks the round item.
        int selfStyle = SettingsManager.getInstance().iconSettings.getInt("icon_style_type", 1);
        updateSelection(selfStyle);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (tag != null) {
            if ("key_update_app_icon".equals(tag)) {
                StatManager.getInstance().logCount(77);
                // Defaults to true here, so with no stored value the push-off request is still
                // sent.
                if (SettingsManager.getInstance().miscSettings.getBoolean("hd_icon_update_push", true)) { // 第一次进入, 取消红点
                    LauncherApp.getInstance().getLauncherPushManager().requestPush(false, "hd_icon_update_push");
                }
                if (settingHost != null) {
                    settingHost.openSettingPage("key_settingupdate_appicon", true);
                }
            } else if ("key_icon_rect".equals(tag) || "key_icon_round".equals(tag)) {
                int style = getStyleFromKey(tag);
                int oldStyle = SettingsManager.getInstance().iconSettings.getInt("icon_style_type", 1);
                // Clicking the style that is already selected logs no stat, writes nothing and
                // notifies nobody.
                if (style != oldStyle) {
                    // Rect (style 0) logs 37; round (style 1) logs 38.
                    int statCode = (style == 0) ? 37 : 38;
                    StatManager.getInstance().logCount(statCode);
                    updateSelection(style);
                    SettingsManager.getInstance().iconSettings.putInt("icon_style_type", style);
                    if (settingHost != null) {
                        settingHost.notifyLauncherResult(3, true);
                    }
                }
            }
        }
    }

    private static int getStyleFromKey(String key) {
        // Any key other than key_icon_rect maps to 1; onClick only calls this with the two style
        // keys.
        return ("key_icon_rect".equals(key)) ? 0 : 1;
    }

    private void updateSelection(int style) {
        // Only 0 checks rect; any other value, including the default 1, checks round.
        switch (style) {
            case 0: {
                SettingAreaItemViewV2 button = findItemView("key_icon_rect");
                if (button != null) {
                    button.setItemChecked(true);
                }
                break;
            }
            default: {
                SettingAreaItemViewV2 button = findItemView("key_icon_round");
                if (button != null) {
                    button.setItemChecked(true);
                }
                break;
            }
        }
    }

    @Override
    public void onSettingsChange(String category, String key, String value) {
        // Only the two misc push keys are handled here; every other change goes straight to super.
        if ("misc".equals(category) && ("hd_icon_update_push".equals(key) ||
                "wallpaper_manager_push".equals(key)) ){
            // Handle push changes
            String settingKey = (String) SettingKeyMap.PUSH_ITEM_KEYS.get(key);
            // If the push key has no mapped item, this returns before super.onSettingsChange runs.
            if (settingKey == null) {
                return;
            }
            SettingAreaItemViewV2 button = findItemView(settingKey);
            if (button != null) {
                // The value arrives as a string and SettingValues.isTrue turns it into a boolean.
                if (SettingValues.isTrue(value)) { // 打开
                    button.showPushDot();
                } else {
                    button.hidePushDot();
                }
            }
        }
        super.onSettingsChange(category, key, value);

    }
}
