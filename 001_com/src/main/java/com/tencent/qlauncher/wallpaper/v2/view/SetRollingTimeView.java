/*
 * Settings page for choosing how often the rolling wallpaper changes: four preset intervals plus a
 * custom hours-and-minutes entry. Construction builds the preset area and the custom item, then
 * refreshSummary reads the saved interval in milliseconds and either checks the matching preset or
 * writes the value into the custom item's summary. A preset click stores its interval and clears
 * the number-picker flag. The custom item opens a dialog with hour and minute pickers whose
 * confirm button is handled by CustomTimeConfirmListener. The shared state is the long
 * "repeat_play_wallpaper_time" and the boolean "set_repeat_time_by_numberpicker", which together
 * decide which item looks selected.
 */
package com.tencent.qlauncher.wallpaper.v2.view;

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
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.stats.StatsReporter;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsManager;
import com.tencent.settings.fragment.BaseSettingView;
import com.tencent.settings.utils.NumberPickerUtils;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.SettingAreaViewV2;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class SetRollingTimeView extends BaseSettingView implements View.OnClickListener {
	public SetRollingTimeView(Context context) {
		this(context, null);
	}

	public SetRollingTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setupViews();
	}

	/**
	 * Keys of the four preset items, walked by resetSelections to uncheck them; they must match
	 * the keys given to the items in addPresetIntervalArea, or findItemView will not find them.
	 */
	private String[] repeatTimeKeys = new String[] {
			"key_per_five_minites",
			"key_per_thirty_minites",
			"key_per_one_hour",
			"key_per_three_hour",
			};

	/**
	 * Passing 0 gives 0 hours and 0 minutes, so updateCustomSummary shows only the plain custom
	 * label with no bracketed value.
	 */
	private void resetCustomLabel() {
		updateCustomSummary(0);
	}

	private void setupViews() {
		setHeader(3, R.string.setting_repeat_play_wallpaper_time_title);

		titleBar.getActionView().setOnClickListener(new RollingTimeClickListener(this));

		// The items are added before refreshSummary runs, because refreshSummary looks items up by
		// key and skips any it cannot find.
		addRepeatSettingArea(this.contentLayout, getContext());
		refreshSummary();
	}

	private void addRepeatSettingArea(LinearLayout parent, Context context) {
		addPresetIntervalArea(parent, context);

		List<SettingAreaItemViewV2> itemViews = new ArrayList<SettingAreaItemViewV2>();
		itemViews.add(new SettingAreaItemViewV2(
				context,
				"key_custom_repeat_wallpaper_time",
				(byte) 4,
				R.string.setting_repeat_play_wallpaper_custom));
		SettingAreaViewV2 repeatTimeView = new SettingAreaViewV2(context);
		repeatTimeView.setItems(itemViews, this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The top margin separates the custom area from the preset area above it.
		params.topMargin = (int) getContext().getResources().getDimension(R.dimen.v2_setting_area_item_without_title_margin_top);
		parent.addView(repeatTimeView, params);
	}

	private void addPresetIntervalArea(LinearLayout parent, Context context) {
		final List<SettingAreaItemViewV2> itemViews = new ArrayList<SettingAreaItemViewV2>();
		itemViews.add(new SettingAreaItemViewV2(context,
				"key_per_five_minites",
				(byte) 3,
				R.string.setting_repeat_play_wallpaper_per_five_minites));
		itemViews.add(new SettingAreaItemViewV2(context,
				"key_per_thirty_minites",
				(byte) 3,
				R.string.setting_repeat_play_wallpaper_per_thirty_minites));
		itemViews.add(new SettingAreaItemViewV2(context,
				"key_per_one_hour",
				(byte) 3,
				R.string.setting_repeat_play_wallpaper_per_one_hour));
		itemViews.add(new SettingAreaItemViewV2(context,
				"key_per_three_hour",
				(byte) 3,
				R.string.setting_repeat_play_wallpaper_per_three_hour));
		SettingAreaViewV2 areaView = new SettingAreaViewV2(context);
		// With false, each item's title view, or its summary view when there is no title, stops
		// taking clicks itself.
		disableListClickable(itemViews, false);
		areaView.setTitle(R.string.setting_repeat_play_wallpaper_title);
		areaView.setItems(itemViews, this);
		parent.addView(areaView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
	}
	private static void disableListClickable(List<SettingAreaItemViewV2> itemViews,
			boolean enabled) {
		for (SettingAreaItemViewV2 itemView : itemViews) {
			disableItemClickable(itemView, enabled);
		}
	}

	/**
	 * Only one child is changed: the title view when present, otherwise the summary view; if both
	 * are null nothing happens.
	 */
	private static void disableItemClickable(SettingAreaItemViewV2 itemView,
			boolean enabled) {
		View view;
		view = itemView.getTitleView();
		if (view != null) {
			view.setClickable(enabled);
		} else {
			view = itemView.getSummaryView();
			if (view != null) {
				view.setClickable(enabled);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each item carries its setting key as its tag; an empty or null key, or a busy page,
		// ignores the click.
		String key = (String) v.getTag();
		if (TextUtils.isEmpty(key) || isBusy()) {
			return;
		}

		if ("key_per_thirty_minites".equals(key)
				|| "key_per_five_minites".equals(key)
				|| "key_per_one_hour".equals(key)
				|| "key_per_three_hour".equals(key)) {
			try {
				// Re select this item.
				SettingAreaItemViewV2 itemView = findItemView(key);
				if (itemView != null) {
					itemView.setChecked(true);
				}

				// keyToIntervalMillis also reports a stats event for the chosen preset.
				long selectedTime = keyToIntervalMillis(key);
				SettingsManager.getInstance().wallpaperSettings
						.putLong("repeat_play_wallpaper_time",
								selectedTime);
				// Clearing the flag makes refreshSummary match the stored value against the
				// presets again instead of showing it as custom.
				SettingsManager.getInstance().launcherSettings.putBoolean(
						"set_repeat_time_by_numberpicker",
						false);
				// With a preset chosen, the custom item's summary goes back to its plain label.
				resetCustomLabel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("key_custom_repeat_wallpaper_time".equals(key)) {
			showCustomTimeDialog();
		}
	}

	/**
	 * Maps a preset key to its interval in milliseconds and reports that preset's stats code as a
	 * side effect. For example, key_per_thirty_minites gives 30 * 60 * 1000 = 1,800,000. An
	 * unknown key returns 0 and reports nothing. The largest product, 10,800,000, fits in int
	 * before widening to long.
	 */
	private static long keyToIntervalMillis(String key) {
		long selectedTime = 0;
		String statsCode = null;
		if ("key_per_thirty_minites".equals(key)) {
			selectedTime = 30 * 60 * 1000;
			statsCode = "QLAUNCHER_WIFI_COUNT_276";
		} else if ("key_per_five_minites".equals(key)) {
			selectedTime = 5 * 60 * 1000;
			statsCode = "QLAUNCHER_WIFI_COUNT_345";
		} else if ("key_per_one_hour".equals(key)) {
			selectedTime = 60 * 60 * 1000;
			statsCode = "QLAUNCHER_WIFI_COUNT_278";
		} else if ("key_per_three_hour".equals(key)) {
			selectedTime = 3 * 60 * 60 * 1000;
			statsCode = "QLAUNCHER_WIFI_COUNT_196";
		}
		if (statsCode != null) {
			StatsReporter.report(statsCode);
		}
		return selectedTime;
	}

	/**
	 * Checks the preset whose interval matches exactly and returns true, even if its item view is
	 * not found. Any other value returns false and checks nothing; for example, 90 minutes
	 * (5,400,000) matches no preset.
	 */
	private boolean selectKeyForInterval(long interval) {
		String selectedKey = null;
		if (interval == 5 * 60 * 1000) {
			selectedKey = "key_per_five_minites";
		} else if (interval == 30 * 60 * 1000) {
			selectedKey = "key_per_thirty_minites";
		} else if (interval == 60 * 60 * 1000) {
			selectedKey = "key_per_one_hour";
		} else if (interval == 3 * 60 * 60 * 1000) {
			selectedKey = "key_per_three_hour";
		}
		if (selectedKey != null) {
			SettingAreaItemViewV2 itemView = findItemView(selectedKey);
			if (itemView != null) {
				itemView.setChecked(true);
			}
			return true;
		} else {
			return false;
		}
	}

	private void refreshSummary() {
		// The default when nothing is stored is 3 hours, 10,800,000 ms.
		long intervalSaved = SettingsManager.getInstance().wallpaperSettings.getLong(
				"repeat_play_wallpaper_time",
				3 * 60 * 60 * 1000L);
		boolean isNumberPickerSelected = SettingsManager.getInstance().launcherSettings
				.getBoolean(
						"set_repeat_time_by_numberpicker",
						false);
		// A value last set through the pickers is always shown as custom, even when it equals a
		// preset; for example, a custom 1 h 0 m does not check the one-hour item.
		if (isNumberPickerSelected) {
			updateCustomSummary(intervalSaved);
		} else {
			// A stored value that matches no preset is shown on the custom item instead.
			if (!selectKeyForInterval(intervalSaved)) {
				// Select custom time.
				updateCustomSummary(intervalSaved);
			}
		}
	}

	/**
	 * Unchecks all four preset items, skipping any key whose view is not found.
	 */
	final void resetSelections() {
		for (String key : repeatTimeKeys) {
			SettingAreaItemViewV2 iv = findItemView(key);
			if (iv != null) {
				iv.setChecked(false);
			}
		}
	}

	@SuppressLint("NewApi")
	private void showCustomTimeDialog() {
		final QubeAlertDialogV2 alertDialog = QubeAlertDialogV2.create(
				getContext(), 161, true);
		alertDialog.setTitle(R.string.setting_repeat_play_wallpaper_custom);
		alertDialog.setButtons(android.R.string.ok,
				new int[] { android.R.string.cancel });
		alertDialog.setContentLayout(
				R.layout.launcher_setting_number_picker_view, true);

		// Obtain the data of number picker.
		long intervalSaved = SettingsManager.getInstance().wallpaperSettings.getLong(
				"repeat_play_wallpaper_time",
				3 * 60 * 60 * 1000L);

		// For example, 5,400,000 ms gives hour 1 and minute 30, and 86,400,000 ms gives hour 24
		// and minute 0.
		int hour = extractHours(intervalSaved);
		int minute = extractMinutes(intervalSaved);

		final NumberPicker hourPicker = (NumberPicker) alertDialog
				.getContentView().findViewById(R.id.hour_picker);
		final NumberPicker minutePicker = (NumberPicker) alertDialog
				.getContentView().findViewById(R.id.minute_picker);
		
		// On this path the pickers are driven by reflection. getCurrent, setCurrent, setEnabled,
		// setOnChangeListener and the nested OnChangedListener interface are looked up by name,
		// and a dynamic proxy backed by PickerProxyHandler acts as the hour listener. Any
		// reflection failure is caught and printed, and the steps after it in this block do not
		// run.
		if (LauncherApp.sLessHoneycomb) {
			try {
				Resources resources = getResources();
				NumberPickerUtils.tintPickerText(hourPicker, resources, "mText");
				NumberPickerUtils.tintPickerText(minutePicker, resources, "mText");
				Class<?> clazzhour = hourPicker.getClass();
				Class<?> clazzminute = minutePicker.getClass();
				Method getCurrent = clazzhour.getDeclaredMethod("getCurrent");
				Method setCurrent = clazzminute.getDeclaredMethod("setCurrent", new Class[] {Integer.TYPE});
				Method minuteEnable = clazzminute.getDeclaredMethod("setEnabled", new Class[] {Boolean.TYPE});
				Method setChangeListener = clazzhour.getDeclaredMethod("setOnChangeListener", new Class[] { Class.forName("android.widget.NumberPicker$OnChangedListener")});
				
	            // At the 24-hour maximum the minute picker starts disabled.
	            if (hour == 24) {
	            	minuteEnable.invoke(minutePicker, new Object[] {false});
	            }
	    		Class<?> clazz = Class.forName("android.widget.NumberPicker$OnChangedListener");
	    		Object obj = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz },
	    														new PickerProxyHandler(this, getCurrent, hourPicker, setCurrent, minutePicker, minuteEnable));
	    		setChangeListener.invoke(hourPicker, new Object[] { obj });
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// On this path tinting and the hour listener, PickerChangeListener, go through
			// NumberPickerUtils instead of reflection.
			NumberPickerUtils.tintPickerInput(hourPicker, "mInputText", getResources());
			NumberPickerUtils.tintPickerInput(minutePicker, "mInputText", getResources());
			NumberPickerUtils.tintPicker(hourPicker, getResources());
			NumberPickerUtils.tintPicker(minutePicker, getResources());

			if (hour == 24) {
				minutePicker.setEnabled(false);
			}
			NumberPickerUtils.setChangeListener(hourPicker, new PickerChangeListener(this, hourPicker, minutePicker));
		}

		NumberPickerUtils.makeNonEditable(hourPicker);
		NumberPickerUtils.makeNonEditable(minutePicker);
		// Hours run 0 to 24 and minutes 0 to 59; the ranges are set before the values that must
		// lie inside them.
		NumberPickerUtils.setRange(hourPicker, 0, 24);
		NumberPickerUtils.setRange(minutePicker, 0, 59);
		
		NumberPickerUtils.setValue(hourPicker, hour);
		NumberPickerUtils.setValue(minutePicker, minute);

		// The confirm listener receives both pickers and the dialog; the single cancel button gets
		// a null listener.
		alertDialog.setOnClickListeners(new CustomTimeConfirmListener(this, hourPicker, minutePicker, alertDialog),
				new View.OnClickListener[] { null });

		// Show this dialog.
		alertDialog.show();
	}

	/**
	 * Builds the custom item's summary as the custom label followed by the value in full-width
	 * parentheses. For example, 5,400,000 ms gives hour 1 and minute 30, so the label is followed
	 * by "(1" + hour text + "30" + minute text + ")". A zero hour or minute part is left out. Any
	 * interval under one minute leaves the summary empty, so only the plain label is set.
	 */
	final void updateCustomSummary(long interval) {
		SettingAreaItemViewV2 customItem = findItemView("key_custom_repeat_wallpaper_time");
		if (customItem == null) {
			return;
		}
		String custom = getResources().getString(R.string.setting_repeat_play_wallpaper_custom);
		String summary = "";
		int hour = extractHours(interval);
		int minute = extractMinutes(interval);
		if (hour > 0) {
			summary += hour + getResources().getString(R.string.setting_repeat_play_wallpaper_hour);
		}
		if (minute > 0) {
			summary += minute + getResources().getString(R.string.setting_repeat_play_wallpaper_minute);
		}
		if (!"".equals(summary)) {
			final String left = "\uFF08";
			final String right = "\uFF09";
			summary = left + summary + right;
			custom += summary;
			SpannableStringBuilder stylesString = new SpannableStringBuilder(custom);
			
			int titleSize = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_title_textSize);
			ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.v2_setting_area_title_color));
			AbsoluteSizeSpan fsp = new AbsoluteSizeSpan(titleSize);
			// Both spans start at custom.length() - summary.length(), so they cover only the
			// bracketed value and not the label.
			stylesString.setSpan(fcs, custom.length() - summary.length(), custom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stylesString.setSpan(fsp, custom.length() - summary.length(), custom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			customItem.setSummary(stylesString);
		} else {
			customItem.setSummary(custom);
		}
	}

	/**
	 * Integer division truncates; for example, 10,800,000 / 3,600,000 = 3.
	 */
	private static int extractHours(long interval) {
		return (int)(interval / (60 * 60 * 1000));
	}

	/**
	 * Gives the minutes within the hour and drops the seconds; for example, 5,400,000 / 60000 =
	 * 90, and 90 % 60 = 30.
	 */
	private static int extractMinutes(long interval) {
		return (int)(interval / 60000 % 60);
	}
}
