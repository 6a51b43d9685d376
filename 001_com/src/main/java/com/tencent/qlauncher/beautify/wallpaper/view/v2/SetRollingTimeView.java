/*
 * Shows a settings page for how often the wallpaper rotates: a titled group of four preset
 * intervals with a separate custom entry below it. Tapping a preset writes its interval in
 * milliseconds to the launcher settings and clears the flag that marks the value as coming from
 * the number-picker dialog. Tapping the custom entry opens an hour and minute picker dialog. At
 * construction the stored interval is read back, checking the matching preset or else showing the
 * interval as a summary on the custom entry. The preset tags serve as click tags, as lookup keys
 * for findItemByTag and as the cases in the interval helpers, so they must stay identical
 * everywhere.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.utils.NumberPickerHelper;
import com.tencent.settings.v2.BaseSettingHeaderView;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.dialog.SimpleDialog;
import com.tencent.tms.remote.util.BuildConstants;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class SetRollingTimeView extends BaseSettingHeaderView implements View.OnClickListener {
    /**
     * Tags of the four preset rows, in the order they are added; clearSelection walks them to
     * uncheck every preset.
     */
    private String[] rollingTimeKeys = {
        "key_per_five_minites",
        "key_per_thirty_minites",
        "key_per_one_hour",
        "key_per_three_hour"};

    public SetRollingTimeView(Context context) {
        this(context, null);
    }

    public SetRollingTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();

        setId(R.id.set_rolling_time_id);
    }

    private void initView() {
        setupHeader(4, R.string.setting_repeat_play_wallpaper_time_title);
        View backBtn = headerItem.getBackView();
        // Back navigation goes through a separate listener object that is handed this view.
        backBtn.setOnClickListener(
                new RollingTimeBackListener(SetRollingTimeView.this));
        addCustomRepeatArea(settingContainer, getContext());

        // Runs after both areas are added, because restoring the saved interval looks rows up by
        // tag and does nothing for a lookup that returns null.
        loadRepeatTime();
    }

    /**
     * Adds the preset group first and the custom row after it, so the custom entry sits under the
     * four presets in the container.
     */
    private void addCustomRepeatArea(LinearLayout container, Context context) {
        addRollingTimeArea(container, context);

        WallpaperSettingAreaViewV2 textView;

        List<WallpaperSettingAreaItemViewV2> items =
                new ArrayList<WallpaperSettingAreaItemViewV2>();
        // This row's tag routes taps to showCustomTimeDialog, and it is the row whose description
        // updateCustomSummary rewrites.
        items.add(new WallpaperSettingAreaItemViewV2(
                context, "key_custom_repeat_wallpaper_time",
                            (byte) 4,
                            R.string.setting_repeat_play_wallpaper_custom));

        textView = new WallpaperSettingAreaViewV2(context);
        textView.setItems(items, this);
        container.addView(textView);
    }

    private static void setItemClickable(WallpaperSettingAreaItemViewV2 item, boolean clickable) {
        View view = item.getSwitch();
        if (view != null) {
            view.setClickable(false);
        } else {
            view = item.getRadioButton();
            if (view != null) {
                view.setClickable(false);
            }
        }
    }

    private static void setItemsClickable(List<WallpaperSettingAreaItemViewV2> items,
                                                            boolean clickable) {
        for (WallpaperSettingAreaItemViewV2 item : items) {
            setItemClickable(item, false);
        }
    }

    /**
     * Builds the titled group of four presets; each row's tag is the string that onClick,
     * getIntervalForKey and selectIntervalItem compare against.
     */
    private void addRollingTimeArea(LinearLayout container, Context context) {
        List<WallpaperSettingAreaItemViewV2> items =
                            new ArrayList<WallpaperSettingAreaItemViewV2>();
        items.add(new WallpaperSettingAreaItemViewV2(
                context, "key_per_five_minites",
                (byte) 3,
                R.string.setting_repeat_play_wallpaper_per_five_minites));
        items.add(new WallpaperSettingAreaItemViewV2(
                    context, "key_per_thirty_minites",
                    (byte) 3,
                    R.string.setting_repeat_play_wallpaper_per_thirty_minites));
        items.add(new WallpaperSettingAreaItemViewV2(
                    context, "key_per_one_hour",
                    (byte) 3,
                    R.string.setting_repeat_play_wallpaper_per_one_hour));
        items.add(new WallpaperSettingAreaItemViewV2(
                    context, "key_per_three_hour",
                    (byte) 3,
                    R.string.setting_repeat_play_wallpaper_per_three_hour));

        WallpaperSettingAreaViewV2 textView =
                        new WallpaperSettingAreaViewV2(context,
                                R.string.setting_repeat_play_wallpaper_title);
        // The rows' own switch or radio widgets are made non-clickable before the rows go into the
        // group.
        setItemsClickable(items, false);
        textView.setItems(items, this);

        ViewGroup.LayoutParams params =
            new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(textView, params);
    }

    @Override
    public void onClick(View v) {
        // Rows carry their key as a String tag; a view whose tag is null or empty is ignored.
        String tag = (String) v.getTag();
        if (!TextUtils.isEmpty(tag)) {
            // Repeated taps inside the inherited rapid-click window are dropped before anything is
            // written.
            if (isRapidClick()) {
                return;
            }

            if ("key_per_thirty_minites".equals(tag) ||
                "key_per_five_minites".equals(tag) ||
                "key_per_one_hour".equals(tag) ||
                "key_per_three_hour".equals(tag)) {

                try {
                    // Marks the tapped preset as checked before the interval is stored.
                    WallpaperSettingAreaItemViewV2 item = findItemByTag(tag);
                    if (item != null) {
                        item.setAccessoryChecked(true);
                    }
                    // For example, key_per_one_hour yields 3600000 ms and also logs that preset's
                    // statistics action.
                    long interval = getIntervalForKey(tag);
                    SettingsCloudManager.getInstance().launcherHandler.
                                putLong("repeat_play_wallpaper_time", interval);

                    // Clearing this flag lets loadRepeatTime check the matching preset on the next
                    // load instead of treating the stored value as custom.
                    SettingsCloudManager.getInstance().miscHandler.
                                    putBoolean("set_repeat_time_by_numberpicker", false);
                    // Passing zero empties the custom summary, so once a preset is chosen the
                    // custom row shows only its title.
                    resetCustomSummary();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("key_custom_repeat_wallpaper_time".equals(tag)) {
                showCustomTimeDialog();
            }
        }
    }

    /**
     * Maps a preset tag to its interval in milliseconds (300000 = 5 min, 1800000 = 30 min, 3600000
     * = 1 h, 10800000 = 3 h) and logs one statistics action for each recognised tag; an unknown
     * tag returns 0 and logs nothing.
     */
    private static long getIntervalForKey(String key) {
        long interval = 0L;
        String stat_key = null;
        if ("key_per_thirty_minites".equals(key)) {
            interval = 1800000L;
            stat_key = "QLAUNCHER_WIFI_COUNT_276";
        } else if ("key_per_five_minites".equals(key)) {
            interval = 300000L;
            stat_key = "QLAUNCHER_WIFI_COUNT_345";
        } else if ("key_per_one_hour".equals(key)) {
            interval = 3600000L;
            stat_key = "QLAUNCHER_WIFI_COUNT_278";
        } else if ("key_per_three_hour".equals(key)) {
            interval = 10800000L;
            stat_key = "QLAUNCHER_WIFI_COUNT_196";
        }
        if (stat_key != null) {
            Statistics.logAction(stat_key);
        }
        return interval;
    }

    /**
     * Reverse of getIntervalForKey: checks the preset whose interval equals the value and returns
     * true, even when the row lookup fails. Any other value, such as 5400000 for 1 h 30 min,
     * returns false, and the caller then falls back to the custom summary.
     */
    private boolean selectIntervalItem(long interval) {
        boolean ret = false;
        String tag = null;
        if (300000L == interval) {
            tag = "key_per_five_minites";
        } else if (1800000L == interval) {
            tag = "key_per_thirty_minites";
        } else if (3600000L == interval) {
            tag = "key_per_one_hour";
        } else if (10800000L == interval) {
            tag = "key_per_three_hour";
        }

        if (tag != null) {
            WallpaperSettingAreaItemViewV2 item = findItemByTag(tag);
            if (item != null) {
                item.setAccessoryChecked(true);
            }
            ret = true;
        }

        return ret;
    }

    /**
     * Restores the page from storage, using 10800000 ms (3 h) when nothing is stored.
     */
    private void loadRepeatTime() {
        long repeatTime = SettingsCloudManager.getInstance().launcherHandler.
                    getLong("repeat_play_wallpaper_time", 10800000L);

        boolean setByNumberPicker = SettingsCloudManager.getInstance().miscHandler.
                    getBoolean("set_repeat_time_by_numberpicker", false);
        // A value chosen in the dialog stays shown as custom even if it equals a preset, so a
        // picked 1 h 0 min does not check the one-hour row.
        if (setByNumberPicker) {
            updateCustomSummary(repeatTime);
        } else {
            if (!selectIntervalItem(repeatTime)) {
                updateCustomSummary(repeatTime);
            }
        }
    }

    /**
     * Opens a dialog whose hour and minute pickers are seeded from the stored interval, and both
     * buttons share one RollingTimeDialogListener that holds the dialog and both pickers. Below
     * SDK 11 the picker methods are looked up and invoked by reflection, and a dynamic proxy
     * implements the nested OnChangedListener interface. Newer releases use NumberPickerHelper and
     * RollingHourChangeListener instead.
     */
    @SuppressLint("NewApi")

    private void showCustomTimeDialog() {
        SimpleDialog dialog = new SimpleDialog(getContext(), false);
        dialog.setTitleRes(R.string.setting_repeat_play_wallpaper_custom);
        dialog.setContentLayout(R.layout.beautify_number_picker_view);
        dialog.setNegativeButton(android.R.string.cancel);
        dialog.setPositiveButton(android.R.string.ok);
        dialog.setNegativeButtonColor(getContext().getResources().
                        getColor(R.color.setting_btn_not_hightlight_text_color));
        dialog.setPositiveButtonColor(getContext().getResources().
                        getColor(R.color.setting_btn_not_hightlight_text_color));

        long repeatTime = SettingsCloudManager.getInstance().launcherHandler.
                getLong("repeat_play_wallpaper_time", 10800000L);
        // Example: 5400000 ms gives hours 1 and minutes 30; 86400000 ms gives hours 24 and minutes
        // 0.
        int hours = getHours(repeatTime);
        int minutes = getMinutes(repeatTime);

        NumberPicker hourPicker = (NumberPicker) dialog.getContentView().findViewById(R.id.hour_picker);
        NumberPicker minutePicker = (NumberPicker) dialog.
                                            getContentView().findViewById(R.id.minute_picker);

        // Both branches disable the minute picker when the stored hours equal 24, the top of the
        // hour range set below, and both attach a change listener to the hour picker only.
        if (BuildConstants.belowSdk11) {
            try {
                Resources res = getResources();
                NumberPickerHelper.applyNumberPickerStyle(hourPicker, res, "mText");
                NumberPickerHelper.applyNumberPickerStyle(minutePicker, res, "mText");

                // java reflect
                Class hourPickerClass = hourPicker.getClass();
                Class minutePickerClass = minutePicker.getClass();
                // Methods are looked up by name on each picker's runtime class. A missing method
                // throws, the exception is caught below, and the pickers keep only the styling
                // already applied above.
                Method getCurrent = hourPickerClass.getDeclaredMethod("getCurrent");
                Method setCurrent = minutePickerClass.getDeclaredMethod("setCurrent", int.class);
                Method setEnabled = minutePickerClass.getDeclaredMethod("setEnabled",
                                                                                boolean.class);
                Method setOnChangedListener = hourPickerClass.getDeclaredMethod("setOnChangeListener",
                        Class.forName("android.widget.NumberPicker$OnChangedListener"));

                if (hours == 24) {
                    setEnabled.invoke(minutePicker, false);
                }

                Class interfaceClass = Class.forName("android.widget.NumberPicker$OnChangedListener");
                // The nested listener interface is implemented at runtime by a proxy whose handler
                // receives the reflected getter, setter, setEnabled and both pickers.
                setOnChangedListener.invoke(hourPicker,
                        Proxy.newProxyInstance(interfaceClass.getClassLoader(),
                            new Class[]{interfaceClass},
                            new NumberPickerInvocationHandler(SetRollingTimeView.this,
                                getCurrent, hourPicker, setCurrent, minutePicker, setEnabled)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NumberPickerHelper.disableEditText(hourPicker, "mInputText", getResources());
            NumberPickerHelper.disableEditText(minutePicker, "mInputText", getResources());

            NumberPickerHelper.setDividerDrawable(hourPicker, getResources());
            NumberPickerHelper.setDividerDrawable(minutePicker, getResources());

            NumberPickerHelper.setSelectorPaintColor(hourPicker,
                    getResources().getColor(R.color.setting_btn_hightlight_text_color));
            NumberPickerHelper.setSelectorPaintColor(minutePicker,
                    getResources().getColor(R.color.setting_btn_hightlight_text_color));

            NumberPickerHelper.setDividerHeight(hourPicker, 1);
            NumberPickerHelper.setDividerHeight(minutePicker, 1);

            if (hours == 24) {
                minutePicker.setEnabled(false);
            }

            NumberPickerHelper.setValueChangeListener(hourPicker,
                new RollingHourChangeListener(SetRollingTimeView.this,
                    hourPicker, minutePicker));
        }

        NumberPickerHelper.applyFormatter(hourPicker);
        NumberPickerHelper.applyFormatter(minutePicker);

        // Ranges are set before the values, so the seeded hours (0–24) and minutes (0–59) fall
        // inside them.
        NumberPickerHelper.setPickerRange(hourPicker, 0, 24);
        NumberPickerHelper.setPickerRange(minutePicker, 0, 59);

        NumberPickerHelper.setPickerValue(hourPicker, hours);
        NumberPickerHelper.setPickerValue(minutePicker, minutes);

        RollingTimeDialogListener listener = new RollingTimeDialogListener(
                        SetRollingTimeView.this, dialog, hourPicker, minutePicker);
        dialog.setPositiveListener(listener);
        dialog.setNegativeListener(listener);

        dialog.show();
    }

    /**
     * Rewrites the custom row's description from a millisecond interval. Nonzero hours and minutes
     * are appended with their unit strings and wrapped in fullwidth parentheses, and that part is
     * styled after the title. Example: 5400000 gives 1 plus the hour unit, then 30 plus the minute
     * unit. Zero, or anything under one minute, leaves just the title.
     */
    final void updateCustomSummary(long time) {
        WallpaperSettingAreaItemViewV2 item = findItemByTag(
                            "key_custom_repeat_wallpaper_time");
        if (item != null) {
            String custom = getResources().getString(R.string.setting_repeat_play_wallpaper_custom);
            String customSummary = "";
            int hours = getHours(time);
            int minutes = getMinutes(time);
            if (hours > 0) {
                customSummary += hours +
                        getResources().getString(R.string.setting_repeat_play_wallpaper_hour);
            }

            if (minutes > 0) {
                customSummary += minutes +
                        getResources().getString(R.string.setting_repeat_play_wallpaper_minute);
            }

            if (!"".equals(customSummary)) {
                customSummary = '\uFF08' + customSummary + '\uFF09';
                String summary = custom + customSummary;
                SpannableStringBuilder span = new SpannableStringBuilder(summary);

                int titleSize = getResources().
                            getDimensionPixelSize(R.dimen.v2_setting_area_title_textSize);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                            getResources().getColor(R.color.v2_setting_area_title_color));
                AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(titleSize);
                // Both spans cover only the appended part, from the end of the title to the end of
                // the string, so the title keeps the row's default styling.
                span.setSpan(colorSpan, custom.length(), summary.length(),
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(textSpan, custom.length(), summary.length(),
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item.setDescription(span);

            } else {
                item.setDescription(custom);
            }
        }
    }

    private static int getHours(final long time) {
        // Whole hours, truncated, so 10800000 gives 3; the result is not capped at 24.
        return (int) (time / 3600000L);
    }

    private static int getMinutes(final long time) {
        // Minutes left over after whole hours: 5400000 / 60000 = 90, and 90 % 60 = 30. Seconds are
        // dropped.
        return (int) (time / 60000L % 60);
    }

    /**
     * Unchecks all four preset rows, skipping any whose lookup returns null.
     */
    final void clearSelection() {
        for (String key : rollingTimeKeys) {
            WallpaperSettingAreaItemViewV2 item = findItemByTag(key);
            if (item != null) {
                item.setAccessoryChecked(false);
            }
        }
    }

    private void resetCustomSummary() {
        updateCustomSummary(0L);
    }
}
