/*
 * Builds and shows the toast that reports the memory freed by a cleaning run, in one of three
 * layouts picked by type. Type 1 shows the result with an optional event message below it, type 2
 * shows the result as a popup, and type 3 shows it with a rotating hint that opens a guide when
 * clicked. show builds the view and keeps the ClickableToast so that dismiss can act on it. The
 * click listeners read context and guideFrom directly and call dismiss.
 */
package com.tencent.qlauncher.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.event.opt.EventOptManager;
import com.tencent.qlauncher.event.opt.mode.EventOptMsg;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.widget.dialog.ClickableToast;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.device.DeviceUtils;

public class CleanMemoryToast {

	private int type = 1;

	private static final int DEFAULT = 1;

	private static final int PLAIN = 2;

	private static final int CHOICE = 3;

	public static final String TAG = CleanMemoryToast.class.getName();
	/**
	 * factory method to create CleanMemoryToast instance.
	 * 
	 * @param context
	 * @return CleanMemoryToast object
	 */
	public static CleanMemoryToast create(Context context, int type, float mem) {
		// guideFrom is null here, so CleanClickListener logs no statistic for a toast made this
		// way.
		return create(context, type, mem, null);
	}

	public static CleanMemoryToast create(Context context, int type, float mem,
			ResolveGuide guideFrom) {
		return new CleanMemoryToast(context, type, mem, guideFrom);
	}

	private CleanMemoryToast(Context context, int type, float mem,
			ResolveGuide guideFrom) {
		this.context = context;
		mResources = context.getResources();
		mInflater = LayoutInflater.from(this.context);
		this.guideFrom = guideFrom;
		this.type = type;
		this.mem = mem;
	}

	private float mem;
	/**
	 * Scales mem by the device's total memory and divides by 1024; e.g. mem 0.005 with a total of
	 * 3000000 gives about 14.6, which passes. The same product, truncated, is the number shown
	 * before MB.
	 */
	private boolean isOver10M() {
		float result = mem * DeviceUtils.getTotalMemory() / 1024;
		return result > 10;
	}
	
	/**
	 * fromNotify matters only for large results: when it is true and the cloud flag is off, the
	 * white-list text replaces the usual second line. Small results show a single line and leave
	 * the second one as the layout has it.
	 */
	private View buildDefaultView(boolean fromNotify) {
		View view = mInflater
				.inflate(
						R.layout.launcher_non_default_theme_clean_memory_toast_layout,
						null);
		TextView upText = (TextView) view.findViewById(R.id.clean_memory_toast_up_message);
		TextView downText = (TextView) view.findViewById(R.id.clean_memory_toast_down_message);
		if (isOver10M()) {
			int temp = (int) (mem * DeviceUtils.getTotalMemory() / 1024);
			upText.setText(mResources.getString(R.string.clean_memory_toast_up_text) + temp + "MB！");
			boolean whiteListToast = SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_memory_white_list_double_click_toast");
            if (whiteListToast || !fromNotify) {
                downText.setText(R.string.clean_memory_toast_down_text);
            } else {
                downText.setText(R.string.clean_memory_toast_up_text_white_list_v1);
            }
            downText.setVisibility(View.VISIBLE);
		}
		else {
			upText.setText(mResources.getString(R.string.clean_memory_toast_single_text));
		}
		return view;
	}
	
	private View buildOptView(EventOptMsg msg) {
		View view = mInflater
				.inflate(
						R.layout.launcher_non_default_theme_clean_memory_toast_opt_layout,
						null);
		TextView upText = (TextView) view.findViewById(R.id.opt_clean_memory_toast_up_message);
		upText.setText(msg.getContent());
		// Clicking the event message saves it and dismisses the toast.
		view.setOnClickListener(new OptClickListener(this, msg));
		return view;
	}
	
	private View buildChoiceView() {
		View view = mInflater
				.inflate(
						R.layout.launcher_non_default_theme_clean_memory_toast_opt_layout,
						null);
		
		ImageView iconImg =  (ImageView) view.findViewById(R.id.clickable_icon);
		iconImg.setImageResource(R.drawable.launcher_ic_clean_momory_toast_opt);
		TextView upText = (TextView) view.findViewById(R.id.opt_clean_memory_toast_up_message);
		TextView downText = (TextView) view.findViewById(R.id.opt_clean_memory_toast_down_message);
		
		if (isOver10M()) {
			int temp = (int) (mem * DeviceUtils.getTotalMemory() / 1024);
			upText.setText(mResources.getString(R.string.clean_memory_toast_up_text) + temp + "MB！");
		}
		else {
			upText.setText(mResources.getString(R.string.clean_memory_toast_single_text));
		}
		String[] hints = mResources.getStringArray(R.array.clean_memory_toast_opt_text);
		// The stored index rotates through 0, 1 and 2 across calls, since (index + 1) % 3 is
		// written back; e.g. 2 is shown now and 0 next time.
		int index = SettingsCloudManager.getInstance().launcherHandler.getInt("key_clean_memory_toast_opt_text_choose",0);
		downText.setText(hints[index]);
		downText.setVisibility(View.VISIBLE);
		SettingsCloudManager.getInstance().launcherHandler.putInt("key_clean_memory_toast_opt_text_choose",(index+1) % 3);
		
		// The same index tells the click listener which guide to open.
		view.setOnClickListener(new CleanClickListener(this, index));
		
		return view;
	}

	/**
	 * toast object displayed when clean memory complete.
	 */
	private ClickableToast toast;

	Context context;

	ResolveGuide guideFrom;

	private Resources mResources;

	private LayoutInflater mInflater;

	/**
	 * Any type other than 1, 2 or 3 shows nothing.
	 */
	public final void show() {

		switch (type) {
		case DEFAULT:
			showDefaultToast();
			break;
		case PLAIN:
			showPlainToast();
			break;

		case CHOICE:
			showChoiceToast();
			break;
		}

	}

	private void showDefaultToast() {

		View defaultView = buildDefaultView(true);
		toast = ClickableToast.create(context);
		toast.setHeaderView(defaultView);
		
		EventOptManager mgr = EventOptManager.getInstance();
		EventOptMsg msg = null;
		// Asks EventOptManager for an available message with argument 0; without one the toast has
		// only the header.
		msg = mgr.getAvailableMsg(0);
		if (msg != null) {
			View optView = buildOptView(msg);
			toast.wrapBody(optView);
		}
		toast.showInLauncher();

		// Marking and logging happen only after the toast is shown, and only when a message was
		// added.
		if (msg != null) {
			mgr = EventOptManager.getInstance();
			mgr.markShownTime(0);
			Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1463", msg.getStatValue());
		}
	}

	private void showChoiceToast() {
		View choiceView = buildChoiceView();

		toast = ClickableToast.create(context);
		toast.setHeaderView(choiceView);
		toast.showAsPopup(true);
	}

	private void showPlainToast() {
		View plainView = buildDefaultView(false);
		toast = ClickableToast.create(context);
		toast.setHeaderView(plainView);
		toast.showAsPopup(false);
	}

	/**
	 * Only the first call acts, because the field is cleared afterwards; later calls from the
	 * click listeners do nothing.
	 */
	public final void dismiss() {
		if (toast != null) {
			toast.show();
			toast = null;
		}
	}
}
