/*
 * Builds the launcher gesture settings page. A master switch stored as "key_gesture_switch"
 * (default true) shows or hides an area of five gesture items. Each item's title is the gesture
 * name followed by its configured action name. Tapping a gesture item opens a list dialog whose
 * adapter is an ApplyResultDelayedRunnable and whose click handler is a ValuePickerAdapter, and
 * updateGestureTitle rewrites a title for a new config. Package-visible static helpers build a
 * button text color list and a pressed-state item background.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.EventStatistics;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.ScreenInfo;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.SettingAreaViewV2;

import java.util.ArrayList;
import java.util.List;

public class SettingLauncherGestureView extends BaseSettingView implements View.OnClickListener {
    /**
     * gestureArea is kept so the switch can hide it; gestureItems is kept so updateGestureTitle
     * can find items by tag.
     */
    private SettingAreaViewV2 gestureArea;
    private List<SettingAreaItemViewV2> gestureItems;

    public SettingLauncherGestureView(Context context) {
        this(context, null);
    }

    public SettingLauncherGestureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initView();
    }

    private void initView() {
        Context context = this.getContext();
        this.setHeader(3, R.string.setting_launcher_gesture);
        LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams(-1, -2);
        switchParams.topMargin = (int) this.getContext().getResources().getDimension(R.dimen.v2_setting_area_item_without_title_margin_top);
        List<SettingAreaItemViewV2> switchItems = new ArrayList<>();
        // Read once and used for both the switch's initial check and the gesture area's initial
        // visibility.
        boolean gestureEnabled = com.tencent.settings.SettingsManager.getInstance().preferenceStore.getBoolean("key_gesture_switch", true);
        SettingAreaItemViewV2 settingAreaItemViewV2 = new SettingAreaItemViewV2(context, "key_launcher_gesture_switch", (byte) 2, 0, R.string.setting_launcher_gesture_switch);
        settingAreaItemViewV2.setInitialChecked(gestureEnabled);
        switchItems.add(settingAreaItemViewV2);
        SettingAreaViewV2 switchArea = new SettingAreaViewV2(context, 0);
        switchArea.setItems(switchItems, this);
        this.container.addView(switchArea, switchParams);
        this.gestureItems = new ArrayList<>();
        SettingLauncherGestureView.addGestureItem(context, this.gestureItems, R.drawable.setting_gesture_downglide_selector, "key_downglide");
        SettingLauncherGestureView.addGestureItem(context, this.gestureItems, R.drawable.setting_gesture_pinch_action_zoom_selector, "key_pinch_action_zoom");
        SettingLauncherGestureView.addGestureItem(context, this.gestureItems, R.drawable.setting_gesture_long_click_selector, "key_long_click");
        SettingLauncherGestureView.addGestureItem(context, this.gestureItems, R.drawable.setting_gesture_double_click_selector, "key_double_click");
        SettingLauncherGestureView.addGestureItem(context, this.gestureItems, R.drawable.setting_gesture_triple_click_selector, "key_triple_click");
        this.gestureArea = new SettingAreaViewV2(context, R.string.setting_custom_geture);
        this.gestureArea.setItems(this.gestureItems, this);
        LinearLayout.LayoutParams areaParams = new LinearLayout.LayoutParams(-1, -2);
        this.container.addView(this.gestureArea, areaParams);
        this.setGestureAreaVisible(gestureEnabled);
    }

    /**
     * The item is created with title id 0 and then given a composed title, which includes the
     * stored config from GestureKeys.getGestureConfig.
     */
    private static void addGestureItem(Context context, List<SettingAreaItemViewV2> list, int iconResId, String key) {
        SettingAreaItemViewV2 settingAreaItemViewV2 = new SettingAreaItemViewV2(context, key, (byte) 4, iconResId, 0);
        settingAreaItemViewV2.setTitle(SettingLauncherGestureView.getGestureTitle(context, key, com.tencent.settings.GestureKeys.getGestureConfig(key)));
        list.add(settingAreaItemViewV2);
    }

    private void setGestureAreaVisible(boolean visible) {
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden area takes no space in the layout.
        int visibility = visible ? 0 : 8;
        this.gestureArea.setVisibility(visibility);
    }

    /**
     * Maps a key to its gesture name and appends the config name in parentheses. "key_upglide"
     * always gets a fixed menu suffix regardless of config, and an unknown key returns "".
     * Example: "key_long_click" with config 1 gives the long-click name followed by "(" + the
     * second entry of launcher_gesture_config + ")".
     */
    private static String getGestureTitle(Context context, String key, int config) {
        String suffix = null;
        String title;
        if ("key_downglide".equals(key)) {
            title = context.getString(R.string.gesture_downglide);
        } else if ("key_pinch_action_zoom".equals(key)) {
            title = context.getString(R.string.gesture_pinch_action_zoom);
        } else if ("key_long_click".equals(key)) {
            title = context.getString(R.string.gesture_long_click);
        } else if ("key_double_click".equals(key)) {
            title = context.getString(R.string.gesture_double_finger_double_click);
        } else if ("key_triple_click".equals(key)) {
            title = context.getString(R.string.gesture_triple_click);
        } else if ("key_upglide".equals(key)) {
            title = context.getString(R.string.gesture_upglide);
            suffix = context.getString(R.string.gesture_menu_config);
        } else {
            return "";
        }
        if (suffix != null) {
            return title + "(" + suffix + ")";
        }
        String configName = SettingLauncherGestureView.getGestureConfigName(context, config);
        return title + "(" + configName + ")";
    }

    // Falls back to the first entry when the index is past the end of the array
    private static String getGestureConfigName(Context context, int config) {
        String[] configNames = context.getResources().getStringArray(R.array.launcher_gesture_config);
        return configNames != null && config < configNames.length ? configNames[config] : configNames[0];
    }

    @Override
    public void onClick(View view) {
        // Tags here are always key strings, so the cast holds for every item built in initView.
        String tag = (String) view.getTag();
        if ("key_launcher_gesture_switch".equals(tag)) {
            // The new state is the inverse of the stored flag, and it is applied only when the
            // clicked view is a SettingAreaItemViewV2.
            boolean gestureEnabled = com.tencent.settings.SettingsManager.getInstance().preferenceStore.getBoolean("key_gesture_switch", true);
            if (view instanceof SettingAreaItemViewV2) {
                boolean enable = !gestureEnabled;
                if (enable) {
                    EventStatistics.report("QLAUNCHER_WIFI_COUNT_453");
                } else {
                    EventStatistics.report("QLAUNCHER_WIFI_COUNT_454");
                }
                com.tencent.settings.SettingsManager.getInstance().preferenceStore.putBoolean("key_gesture_switch", enable);
                ((SettingAreaItemViewV2) view).setChecked(enable);
                this.setGestureAreaVisible(enable);
            }
        } else {
            // Every other tag opens the config dialog; showGestureConfigDialog returns false
            // without a dialog for a null context or an empty key.
            this.showGestureConfigDialog(this.getContext(), tag);
        }
    }

    /**
     * ColorStateList uses the first matching state set, so pressed wins over disabled. The final
     * {0} set acts as the catch-all, making normalColor the fallback.
     */
    static ColorStateList createTextColorStateList() {
        int normalColor = SettingLauncherGestureView.resolveColor(R.color.launcher_default_dialog_button_color_text_normal);
        int pressedColor = SettingLauncherGestureView.resolveColor(R.color.launcher_default_dialog_button_color_text_pressed);
        int disabledColor = SettingLauncherGestureView.resolveColor(R.color.launcher_default_dialog_button_color_text_disabled);
        int[][] states = new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {0}};
        int[] colors = new int[]{pressedColor, disabledColor, normalColor};
        return new ColorStateList(states, colors);
    }

    private static int resolveColor(int colorResId) {
        return LauncherApp.getInstance().getResources().getColor(colorResId);
    }

    // Position 0 rounds the top corners, position 2 the bottom corners
    static StateListDrawable createItemBackground(int position) {
        StateListDrawable drawable = new StateListDrawable();
        // Transparent when not pressed. The empty state set is added after the pressed one because
        // the first matching entry wins.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        GradientDrawable gradientDrawable = new GradientDrawable();
        float density = ScreenInfo.getInstance().getDensity();
        if (position == 0) {
            float radius = density * 8.0f;
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
        } else if (position == 2) {
            float radius = density * 8.0f;
            gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, radius, radius, radius, radius});
        }
        gradientDrawable.setColor(SettingLauncherGestureView.resolveColor(R.color.launcher_theme_dialog_list_item_color_bg_pressed));
        drawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
        drawable.addState(new int[0], colorDrawable);
        return drawable;
    }

    /**
     * The current config for the key is read up front and passed to the adapter; the
     * ValuePickerAdapter also gets the adapter, the key and the dialog. Returns true once the
     * dialog has been shown.
     */
    private boolean showGestureConfigDialog(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        int config = com.tencent.settings.GestureKeys.getGestureConfig(key);
        QubeAlertDialogV2 qubeAlertDialogV2 = QubeAlertDialogV2.create(context, 16, true);
        ApplyResultDelayedRunnable configAdapter = new ApplyResultDelayedRunnable(this, context, config);
        qubeAlertDialogV2.setListAdapter(configAdapter, new ValuePickerAdapter(this, configAdapter, key, qubeAlertDialogV2));
        qubeAlertDialogV2.show();
        return true;
    }

    /**
     * No-op when the item list is null or the key is empty. Otherwise it retitles every item whose
     * tag equals the key, using the same title format as the initial build.
     */
    private void updateGestureTitle(String key, int config) {
        if (this.gestureItems == null || TextUtils.isEmpty(key)) {
            return;
        }
        for (SettingAreaItemViewV2 settingAreaItemViewV2 : this.gestureItems) {
            if (key.equals((String) settingAreaItemViewV2.getTag())) {
                settingAreaItemViewV2.setTitle(SettingLauncherGestureView.getGestureTitle(this.getContext(), key, config));
            }
        }
    }
}
