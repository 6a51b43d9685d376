/*
 * Builds the effects settings page. It has an optional easter-egg toggle and one selectable item
 * per screen effect listed by ScreenEffectRegistry. The easter-egg item is tagged with a String
 * key and effect items with Integer tags, and onClick dispatches on the tag's type: a String
 * toggles the easter egg, while an Integer is stored as "screen_anim_type" and its item checked.
 * refreshState runs once at the end of initView to check the stored effect and the easter-egg
 * state.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.easteregg.EasterEggManager;
import com.tencent.qlauncher.engine.statistics.EventStatistics;
import com.tencent.qlauncher.thirdpartycoop.custom.ScreenEffect;
import com.tencent.qlauncher.thirdpartycoop.custom.ScreenEffectRegistry;
import com.tencent.qlauncher.utils.EffectUtils;
import com.tencent.qqlauncher.R;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.SettingAreaViewV2;

import java.util.ArrayList;
import java.util.List;

public class SettingEffectView extends BaseSettingView implements View.OnClickListener {
    /**
     * A String tag, so onClick can tell this item apart from the Integer-tagged effect items.
     */
    private static final String KEY_EASTER_EGG = "key_easter_egg";

    public SettingEffectView(Context context) {
        this(context, null);
    }

    public SettingEffectView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initView();
    }

    private void initView() {
        Context context = this.getContext();
        this.setHeader(3, R.string.setting_beautification_effect);
        // Without effect support the easter-egg area is never added; refreshState and
        // toggleEasterEgg null-check their lookup of this key.
        if (EffectUtils.isEffectSupported()) {
            List<SettingAreaItemViewV2> list = new ArrayList<SettingAreaItemViewV2>();
            list.add(new SettingAreaItemViewV2(context, KEY_EASTER_EGG, (byte) 2, R.drawable.setting_private_folder_icon_selector, R.string.setting_easter_egg));
            SettingAreaViewV2 settingAreaViewV2 = new SettingAreaViewV2(context, R.string.setting_desktop_animation);
            settingAreaViewV2.setItems(list, this);
            this.container.addView(settingAreaViewV2, new RelativeLayout.LayoutParams(-1, -2));
        }
        List<SettingAreaItemViewV2> list = new ArrayList<SettingAreaItemViewV2>();
        for (ScreenEffect effect : (List<ScreenEffect>) ScreenEffectRegistry.getInstance().getItems()) {
            // The effect's tag is turned into an Integer so that onClick's instanceof Integer
            // branch and findItem in refreshState both match it.
            list.add(new SettingAreaItemViewV2(context, Integer.valueOf(effect.getTag()), (byte) 3, effect.getSettingDrawableId(), effect.getTitleId()));
        }
        SettingAreaViewV2 settingAreaViewV2 = new SettingAreaViewV2(context, R.string.setting_desktop_effect);
        settingAreaViewV2.setItems(list, this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        this.container.addView(settingAreaViewV2, layoutParams);
        this.refreshState();
    }

    private void refreshState() {
        com.tencent.settings.PreferenceStore preferenceStore = com.tencent.settings.SettingsManager.getInstance().preferenceStore;
        com.tencent.qlauncher.config.LauncherConfig.getInstance();
        boolean playEasterEgg = preferenceStore.getBoolean("is_play_easter_egg", com.tencent.qlauncher.config.LauncherConfig.isEasterEggDefault());
        SettingAreaItemViewV2 settingAreaItemViewV2 = this.findItem(KEY_EASTER_EGG);
        if (settingAreaItemViewV2 != null) {
            settingAreaItemViewV2.setChecked(playEasterEgg);
        }
        // The stored effect type defaults to 0. If no registered effect has that tag, the lookup
        // is null and no effect is checked.
        settingAreaItemViewV2 = this.findItem(Integer.valueOf(com.tencent.settings.SettingsManager.getInstance().preferenceStore.getInt("screen_anim_type", 0)));
        if (settingAreaItemViewV2 != null) {
            settingAreaItemViewV2.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof String) {
            if (KEY_EASTER_EGG.equals((String) tag)) {
                this.toggleEasterEgg();
            }
        } else if (tag instanceof Integer) {
            // The chosen tag is stored before the item is checked, so the preference already holds
            // the new effect when the item updates.
            com.tencent.settings.SettingsManager.getInstance().preferenceStore.putInt("screen_anim_type", (Integer) tag);
            SettingAreaItemViewV2 settingAreaItemViewV2 = this.findItem(tag);
            if (settingAreaItemViewV2 != null) {
                settingAreaItemViewV2.setChecked(true);
            }
            // Effects without a mapped event name yield null and report nothing.
            String eventName = EventStatistics.getEffectEventName((Integer) tag);
            if (eventName != null) {
                EventStatistics.report(eventName);
            }
        }
    }

    /**
     * Does nothing when the easter-egg item is missing. Otherwise it reads the stored flag
     * (default from LauncherConfig), flips it in both the manager and the store, mirrors the new
     * value on the item, and then calls refresh. Example: stored true leads to setPlaying(false),
     * false is stored, and the item ends unchecked.
     */
    private void toggleEasterEgg() {
        boolean enabled;
        SettingAreaItemViewV2 settingAreaItemViewV2 = this.findItem(KEY_EASTER_EGG);
        if (settingAreaItemViewV2 != null) {
            enabled = true;
            EasterEggManager easterEggManager = LauncherApp.getInstance().getEasterEggManager();
            com.tencent.settings.PreferenceStore preferenceStore = com.tencent.settings.SettingsManager.getInstance().preferenceStore;
            com.tencent.qlauncher.config.LauncherConfig.getInstance();
            boolean playEasterEgg = preferenceStore.getBoolean("is_play_easter_egg", com.tencent.qlauncher.config.LauncherConfig.isEasterEggDefault());
            easterEggManager.setPlaying(!playEasterEgg);
            com.tencent.settings.SettingsManager.getInstance().preferenceStore.putBoolean("is_play_easter_egg", !playEasterEgg);
            if (playEasterEgg) {
                enabled = false;
            }
            settingAreaItemViewV2.setChecked(enabled);
            easterEggManager.refresh();
        }
    }
}
