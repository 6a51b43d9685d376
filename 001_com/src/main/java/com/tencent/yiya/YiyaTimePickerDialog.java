/*
 * Shows a 24-hour time-picking dialog and holds the reflection helpers that restyle the platform
 * pickers' inner widgets, which the date dialog also calls. create() sets the start to the given
 * hour and minute, or to the current time when hour is -1, and stores the TimePicker and a
 * Calendar on the dialog. getSelectedTimeMillis writes the picked hour and minute into that
 * Calendar, so its date and seconds are kept. The styling helpers read private fields by name,
 * first on the picker and then on each inner NumberPicker. They change text colour, size and
 * background, wheel paint, divider and arrow buttons.
 */
package com.tencent.yiya;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public final class YiyaTimePickerDialog extends QubeAlertDialogV2 {

	private TimePicker timePicker;
	private Calendar calendar;

	private YiyaTimePickerDialog(Context context) {
		super(context);
	}

	/**
	 * Example: created with hour 7, minute 30 and a timeInMillis on some day; the user picks
	 * 21:05, and the result is that day at 21:05 with the seconds and milliseconds of
	 * timeInMillis.
	 */
	public final long getSelectedTimeMillis() {
		timePicker.clearFocus();
		// In the 24-hour view set in create(), the hour read back runs from 0 to 23.
		calendar.set(Calendar.HOUR_OF_DAY, getCurrentHour());
		calendar.set(Calendar.MINUTE, getCurrentMinute());
		return calendar.getTimeInMillis();
	}

	public final int getCurrentHour() {
		return timePicker.getCurrentHour();
	}

	public final int getCurrentMinute() {
		return timePicker.getCurrentMinute();
	}

	/**
	 * hour set to -1 selects the current time and ignores minute and timeInMillis; otherwise
	 * timeInMillis supplies only the date part of the result.
	 */
	public static YiyaTimePickerDialog create(Context context, int hour, int minute, long timeInMillis) {
		YiyaTimePickerDialog dialog = new YiyaTimePickerDialog(context);

		dialog.setDialogStyle(161);
		dialog.setDialogTitle(R.string.yiya_alarm_set_time);
		dialog.setDialogButtons(android.R.string.ok, new int[] { android.R.string.cancel });

		TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);

		Resources res = context.getResources();
		if (LauncherApp.sLessHoneycomb) {
			styleNumberPickers(timePicker, new String[] { "mHourPicker", "mMinutePicker" }, res);
		} else {
			styleSpinners(timePicker, new String[] { "mHourSpinner", "mMinuteSpinner" }, new String[] {
					"mHourSpinnerInput", "mMinuteSpinnerInput" }, res.getColor(R.color.yiya_current_alarm_content_text),
					res.getDrawable(R.drawable.base_tab_list_line_horizon));
		}

		// Holds the current time, which is replaced below only when an explicit hour is given.
		Calendar calendar = Calendar.getInstance();
		// hour为-1时使用当前时间
		if (hour != -1) {
			calendar.setTimeInMillis(timeInMillis);
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
		} else {
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;
		dialog.calendar = calendar;
		dialog.timePicker = timePicker;
		dialog.setDialogContent(timePicker, lp);

		return dialog;
	}

	// 通过反射修改系统控件内部各NumberPicker的输入框和滚轮样式
	public static void styleSpinners(Object picker, String[] spinnerFields, String[] spinnerInputFields,
			int editTextColor, Drawable dividerDrawable) {
		// One try wraps the whole loop, so a failure on one entry skips all later entries.
		try {
			Class<?> clazz = picker.getClass();
			for (int i = 0; i < spinnerInputFields.length; ++i) {
				Field mSpinnerInput = clazz.getDeclaredField(spinnerInputFields[i]);
				mSpinnerInput.setAccessible(true);

				styleEditText((EditText) mSpinnerInput.get(picker), editTextColor, 18);

				Field mSpinner = clazz.getDeclaredField(spinnerFields[i]);
				mSpinner.setAccessible(true);

				styleWheel(mSpinner.get(picker), editTextColor, dividerDrawable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 通过反射修改系统控件内部各NumberPicker的样式（低版本系统）
	public static void styleNumberPickers(Object picker, String[] pickerFields, Resources res) {
		try {
			Class<?> clazz = picker.getClass();
			for (int i = 0; i < pickerFields.length; ++i) {
				Field numberPickerField = clazz.getDeclaredField(pickerFields[i]);
				numberPickerField.setAccessible(true);

				styleNumberPicker(numberPickerField.get(picker), res);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * mText is the editable text inside the older NumberPicker; it gets the alarm content colour
	 * before both arrow buttons are restyled.
	 */
	private static void styleNumberPicker(Object numberPicker, Resources res) throws ClassNotFoundException,
			IllegalAccessException, NoSuchFieldException {

		Class<?> numberPickerClass = Class.forName("android.widget.NumberPicker");

		Field field = numberPickerClass.getDeclaredField("mText");
		field.setAccessible(true);
		styleEditText((EditText) field.get(numberPicker), res.getColor(R.color.yiya_current_alarm_content_text), 18);

		styleArrowButton(numberPickerClass, numberPicker, "mIncrementButton", R.drawable.yiya_number_up_arrow_selector);
		styleArrowButton(numberPickerClass, numberPicker, "mDecrementButton", R.drawable.yiya_number_down_arrow_selector);
	}

	/**
	 * Sets the paint that draws the wheel's numbers to the input text colour and replaces the
	 * selection divider drawable, then restyles both arrow buttons.
	 */
	private static void styleWheel(Object numberPicker, int paintColor, Drawable selectionDivider)
			throws IllegalAccessException, NoSuchFieldException {

		Field mSelectorWheelPaintField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
		mSelectorWheelPaintField.setAccessible(true);

		Paint paint = (Paint) mSelectorWheelPaintField.get(numberPicker);
		paint.setColor(paintColor);

		Field mSelectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
		mSelectionDivider.setAccessible(true);
		mSelectionDivider.set(numberPicker, selectionDivider);

		styleArrowButton(NumberPicker.class, numberPicker, "mIncrementButton", R.drawable.yiya_number_up_arrow_selector);
		styleArrowButton(NumberPicker.class, numberPicker, "mDecrementButton", R.drawable.yiya_number_down_arrow_selector);
	}

	/**
	 * setTextSize with one argument uses scaled pixels, so the text is 18sp whatever size value is
	 * passed.
	 */
	private static void styleEditText(EditText editText, int color, float size) {
		editText.setTextColor(color);
		editText.setTextSize(18);
		editText.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Edits the button's existing layout params in place, so the button must already have them;
	 * the height comes from a dimension resource in pixels.
	 */
	private static void styleArrowButton(Class<?> clazz, Object classObj, String fieldName, int imageResId)
			throws IllegalAccessException, NoSuchFieldException {
		Field button = clazz.getDeclaredField(fieldName);
		button.setAccessible(true);

		ImageButton imageBtn = (ImageButton) button.get(classObj);
		imageBtn.getLayoutParams().height = imageBtn.getResources().getDimensionPixelSize(
				R.dimen.yiya_date_time_button_height);
		imageBtn.setImageResource(imageResId);
		imageBtn.setBackgroundColor(Color.TRANSPARENT);
	}
}
