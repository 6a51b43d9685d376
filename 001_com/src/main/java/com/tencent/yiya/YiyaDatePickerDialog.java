/*
 * Shows a dialog for picking a calendar date from a given starting time, and reads the picked day
 * back as epoch milliseconds. create() builds a DatePicker, restyles its inner year, month and day
 * widgets through the reflection helpers in YiyaTimePickerDialog, and limits the date range on
 * newer platforms. It then seeds the picker from the base time and stores both the picker and one
 * Calendar on the dialog. getSelectedTimeMillis later writes year, month and day into that same
 * Calendar, so the time of day from the base time carries into the result.
 */
package com.tencent.yiya;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;

import java.util.Calendar;

public final class YiyaDatePickerDialog extends QubeAlertDialogV2 {

	private DatePicker datePicker;
	private Calendar calendar;

	private YiyaDatePickerDialog(Context context) {
		super(context);
	}

	public final long getSelectedTimeMillis() {
		// Clearing focus first commits any value still being typed into an input field, so the
		// getters below read what the user sees.
		datePicker.clearFocus();
		calendar.set(Calendar.YEAR, datePicker.getYear());
		calendar.set(Calendar.MONTH, datePicker.getMonth());
		calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
		return calendar.getTimeInMillis();
	}

	public static YiyaDatePickerDialog create(Context context, long baseTimeInMilis) {
		YiyaDatePickerDialog dialog = new YiyaDatePickerDialog(context);

		dialog.setDialogStyle(161);
		dialog.setDialogTitle(R.string.yiya_alarm_set_date);
		dialog.setDialogButtons(android.R.string.ok, new int[] { android.R.string.cancel });

		Resources resources = context.getResources();
		DatePicker picker = new DatePicker(context);

		// Older platforms expose separate number pickers and newer ones spinners with input
		// fields, so the private field names differ; a failed lookup is only printed and leaves
		// the default look.
		if (LauncherApp.sLessHoneycomb) {
			YiyaTimePickerDialog.styleNumberPickers(picker,
					new String[] { "mYearPicker", "mMonthPicker", "mDayPicker" }, resources);
		} else {
			picker.setSpinnersShown(true);
			picker.setCalendarViewShown(false);
			YiyaTimePickerDialog.styleSpinners(picker,
					new String[] { "mYearSpinner", "mMonthSpinner", "mDaySpinner" },
					new String[] { "mYearSpinnerInput", "mMonthSpinnerInput", "mDaySpinnerInput" },
					resources.getColor(R.color.yiya_current_alarm_content_text),
					resources.getDrawable(R.drawable.base_tab_list_line_horizon));
		}

		// Starts from now with hour, minute and second cleared; this moment becomes the earliest
		// selectable date, so earlier days cannot be picked.
		Calendar calendar = Calendar.getInstance();
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.HOUR_OF_DAY);

		// Any exception from the range or date setters is only printed, and the dialog is still
		// returned.
		try {
			if (!LauncherApp.sLessHoneycomb) {
				picker.setMinDate(calendar.getTimeInMillis());
				calendar.set(2038, Calendar.DECEMBER, 31);
				picker.setMaxDate(calendar.getTimeInMillis());
			}

			// Resetting to the base time means the Calendar stored on the dialog keeps the base
			// time's hour, minute and second for getSelectedTimeMillis.
			calendar.setTimeInMillis(baseTimeInMilis);

			picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		} catch (Exception e) {
			e.printStackTrace();
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;
		dialog.calendar = calendar;
		dialog.datePicker = picker;
		dialog.setDialogContent(picker, lp);

		return dialog;
	}

}
