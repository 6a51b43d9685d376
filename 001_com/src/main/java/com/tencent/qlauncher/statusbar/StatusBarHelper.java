/*
 * Builds and posts the launcher's status-bar notifications. These are a persistent weather
 * notification with hot-word search, an optional StatusbarOptManager message and a memory-optimize
 * shortcut, plus one-shot set-default and cleanup reminders. Tap targets are PendingIntents to
 * IncreasePriorityService carrying an extra_operation code, or BackgroundWorker intents for the
 * reminders. createWeatherNotification classifies the device into a layout tier once and records
 * the memory usage it reads, which getMemoryPercent returns. Posting and collapsing swallow
 * failures.
 */
package com.tencent.qlauncher.statusbar;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.BackgroundWorker;
import com.tencent.qlauncher.home.IncreasePriorityService;
import com.tencent.qlauncher.statusbar.opt.StatusbarOptManager;
import com.tencent.qlauncher.statusbar.opt.StatusbarOptMsg;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qlauncher.utils.TimeUtils;
import com.tencent.qlauncher.widget.LauncherSearchWidget;
import com.tencent.qlauncher.widget.SearchQuery;
import com.tencent.qlauncher.widget.WeatherInfo;
import com.tencent.qlauncher.widget.WeatherWidgetManager;
import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;
import com.tencent.qqlauncher.R;
import com.tencent.qlauncher.order.util.DebugUtils;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.remote.util.BuildConstants;

import java.util.ArrayList;

public final class StatusBarHelper {
	/**
	 * Last memory percentage read by createWeatherNotification; 0 until that runs.
	 */
	private static int memoryPercent = 0;
	/**
	 * -1 means not yet detected. Otherwise 0 is the full layout, 1 the short layout without the
	 * weather icon, and 2 the short layout. It is detected once and kept for the process.
	 */
	private static int deviceTier = -1;

	/**
	 * Returns a bare Notification. Only when BuildConstants.belowSdk11 is set does it attach a
	 * content intent for operation 6; any exception is printed and the notification is still
	 * returned.
	 */
	public static Notification createBaseNotification(Context context) {
		Notification notification = new Notification();
		try {
			if (BuildConstants.belowSdk11) {
				Intent i = new Intent(IncreasePriorityService.ACTION)
				.setPackage(AppConstants.PACKAGE_NAME)
				.putExtra("extra_operation", 6);
				notification.contentIntent = PendingIntent.getService(context, 6, i, PendingIntent.FLAG_CANCEL_CURRENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notification;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static Notification createWeatherNotification(Context context) {
		String title = context.getString(R.string.application_name);
		// Ongoing and not auto-cancelled, so the notification stays until code cancels it.
		Builder builder = new Builder(context).setContentTitle(title).setContentText(title).setAutoCancel(false).setOngoing(true);
		applyNotificationIcon(builder);

		if (!BuildConstants.belowSdk16) {
			builder.setPriority(Notification.PRIORITY_MAX);
		}

		// The base notification comes from the builder first and the try block only adds to it. On
		// any exception, the caller still gets a titled notification, possibly without the custom
		// view.
		Notification notification = builder.getNotification();
		try {

			if (deviceTier == -1) {
				detectDeviceTier();
			}

			boolean isLegacyDevice = deviceTier == 1;
			boolean isShortLayout = deviceTier == 2;

			// Tiers 1 and 2 both use the short layout; tier 1 also drops the weather icon below.
			int layoutRes = isLegacyDevice || isShortLayout ? R.layout.statusbar_layout_short : R.layout.statusbar_layout;

			RemoteViews view = new RemoteViews(AppConstants.PACKAGE_NAME, layoutRes);

			ArrayList<WeatherInfo> infos = WeatherWidgetManager.getInstance().getMatchingWeather();
			int todayIndex = WeatherClockUtil.findTodayIndex(infos);
			WeatherInfo info;
			String temperature, weatherDesc;
			Bitmap weatherIcon = null;
			int weatherOperation;

			// Without data, it shows a placeholder icon, N/A and a prompt. The tap operation is 14
			// when the weather manager is available and 12 otherwise.
			if (infos == null || todayIndex < 0) {
				// cannot retrieve weather info
				if (!isLegacyDevice) {
					weatherIcon = WeatherClockUtil.getWeatherIconForIndex(-1, true);
				}
				temperature = "N/A";
				weatherDesc = context.getString(R.string.statusbar_accept_weather);
				weatherOperation = WeatherWidgetManager.getInstance().isAvailable() ? 14 : 12;
			} else {
				// From 20:00 on, if a later entry exists, that entry's range is shown; for
				// example, min 12 and max 20 give 12°/20°. Otherwise today's current temperature
				// is shown, such as 18°C.
				if (todayIndex < infos.size()-1 && TimeUtils.getHourOfDay() >= 20) {
					info = infos.get(++todayIndex);
					temperature = info.mMinT + "°/" + info.mMaxT + "°";
					weatherDesc = isLegacyDevice
							? context.getString(R.string.statusbar_weather_forecast_short) + " " + info.mWeather
							: context.getString(R.string.statusbar_weather_forecast);
				} else {
					info = infos.get(todayIndex);
					temperature = info.mCurrentT + "°C";
					weatherDesc = isLegacyDevice
							? info.mWeather
							: WeatherClockUtil.getCityDisplayName(info, new LauncherFunctionDataHelper());
				}

				if (!isLegacyDevice) {
					weatherIcon = WeatherClockUtil.getWeatherIcon(info, true);
				}
				weatherOperation = 13;
			}

			// Request codes 1 to 5 keep each PendingIntent separate, because Intent extras are
			// ignored when PendingIntents are matched. FLAG_CANCEL_CURRENT replaces an earlier one
			// with the same code.
			PendingIntent weatherIntent = PendingIntent.getService(
					context, 1, 
					new Intent(IncreasePriorityService.ACTION)
					.setPackage(AppConstants.PACKAGE_NAME)
					.putExtra("extra_operation", weatherOperation), 
					PendingIntent.FLAG_CANCEL_CURRENT);
			// The icon view is made visible only when an icon exists, so on tier 1 it keeps the
			// layout's default visibility.
			if (weatherIcon != null) {
				view.setViewVisibility(R.id.weather_icon, View.VISIBLE);
				view.setImageViewBitmap(R.id.weather_icon, weatherIcon);
				view.setOnClickPendingIntent(R.id.weather_icon, weatherIntent);
			}
			view.setTextViewText(R.id.weather_txt_temperature, temperature);
			view.setTextViewText(R.id.weather_txt_info, weatherDesc);
			view.setOnClickPendingIntent(R.id.weather_txt_layout, weatherIntent);

			SearchQuery query = LauncherSearchWidget.getSearchQuery(context);

			if (query != null) {
				String hotWord = query.getHotWord();
				int historyType = query.getType();

				// The short layout sets the hot word to 12. When belowSdk16 is false this is done
				// in dip; otherwise setTextSize(float) is called by reflection, which TextView
				// treats as scaled pixels.
				if (isShortLayout) {
					if (!BuildConstants.belowSdk16) {
						view.setTextViewTextSize(R.id.statusbar_hotword_tv, TypedValue.COMPLEX_UNIT_DIP, 12);
					} else {
						view.setFloat(R.id.statusbar_hotword_tv, "setTextSize", 12f);
					}
				}

				view.setTextViewText(R.id.statusbar_hotword_tv, hotWord);
				// Type 1 tags the word New and type 2 tags it Hot; any other type leaves the tag
				// as the layout defines it.
				if (historyType == 1) {
					view.setTextViewText(R.id.statusbar_hotword_tag, "New");
					view.setViewVisibility(R.id.statusbar_hotword_tag, View.VISIBLE);
				} else if (historyType == 2) {
					view.setTextViewText(R.id.statusbar_hotword_tag, "Hot");
					view.setViewVisibility(R.id.statusbar_hotword_tag, View.VISIBLE);
				}

				Intent searchIntent = new Intent(IncreasePriorityService.ACTION)
				.setPackage(AppConstants.PACKAGE_NAME)
				.putExtra("extra_operation", 5)
				.putExtra("extra_hotword", hotWord);

				PendingIntent pendingIntent = PendingIntent.getService(context, 2, searchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				view.setOnClickPendingIntent(R.id.statusbar_hotword_layout, pendingIntent);
			}

			StatusbarOptManager optManager = StatusbarOptManager.getInstance();
			StatusbarOptMsg optMsg = optManager.getStatusbarMsg();

			// The message block is shown only when both the message and its icon bitmap are
			// available; tapping it sends operation 15.
			if (optMsg != null) {
				Bitmap icon = optManager.getIconBitmap();

				if (icon != null) {
					view.setViewVisibility(R.id.statusbar_opt, View.VISIBLE);
					view.setImageViewBitmap(R.id.statusbar_opt_icon, icon);
					view.setTextViewText(R.id.statusbar_opt_text, optMsg.getTitle());

					Intent optIntent = new Intent(IncreasePriorityService.ACTION)
					.setPackage(AppConstants.PACKAGE_NAME)
					.putExtra("extra_operation", 15);

					PendingIntent pendingIntent = PendingIntent.getService(context, 3, optIntent, PendingIntent.FLAG_CANCEL_CURRENT);
					view.setOnClickPendingIntent(R.id.statusbar_opt, pendingIntent);
				}
			}

			// Scaled by 100 and truncated, so 0.856 gives 85; the value is kept for
			// getMemoryPercent.
			memoryPercent = (int) (100 * DeviceUtils.getMemoryUsage(context));

			if (GuideRouter.isMemoryWarning(memoryPercent)) {
				view.setImageViewResource(R.id.statusbar_optimize_icon, R.drawable.statusbar_mem_warn);
			}

			// The optimize button sends operation 3, and the notification body sends operation 6.
			Intent optIntent = new Intent(IncreasePriorityService.ACTION).setPackage(AppConstants.PACKAGE_NAME).putExtra("extra_operation", 3);
			PendingIntent pendingOptIntent = PendingIntent.getService(context, 4, optIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			view.setOnClickPendingIntent(R.id.statusbar_optimize, pendingOptIntent);

			notification.contentView = view;
			Intent startIntent = new Intent(IncreasePriorityService.ACTION)
			.setPackage(AppConstants.PACKAGE_NAME)
			.putExtra("extra_operation", 6);
			notification.contentIntent = PendingIntent.getService(context, 5, startIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		} catch (Exception e) {}

		return notification;
	}

	/**
	 * Posts the dismissable set-default reminder under id 170001, the same id that
	 * cancelSetDefaultNotification removes. Tapping it runs the work_set_default job through
	 * BackgroundWorker.
	 */
	public static void showSetDefaultNotification() {
		LauncherApp app = LauncherApp.getInstance();
		String title = app.getString(R.string.notify_setdefault_title);
		String content = app.getString(R.string.notify_setdefault_content);

		Builder builder = new Builder(app).setAutoCancel(true).setDefaults(Notification.DEFAULT_LIGHTS).setOnlyAlertOnce(true).setTicker(title).setContentTitle(title).setContentText(content);

		applyNotificationIcon(builder);
		Intent operationIntent = BackgroundWorker.createIntent(app, "work_set_default", 0L, null);
		PendingIntent pendingIntent = PendingIntent.getService(app, 1, operationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		showNotification(app, builder, 170001);

		Statistics.logAction("QLAUNCHER_WIFI_COUNT_1443");
	}

	public static void cancelSetDefaultNotification() {
		LauncherApp app = LauncherApp.getInstance();
		cancelNotification(app, 170001);
	}

	/**
	 * Each call starts a new thread, so the reminder check never runs on the caller's thread.
	 * Repeated calls are limited only by the task's own 24-hour gate.
	 */
	public static void startCleanReminder() {
		Thread reminderThread = new Thread(new CleanReminderTask());
		reminderThread.start();
	}

	/**
	 * Posts the builder's notification under the given id, replacing any earlier notification with
	 * that id.
	 */
	public static void showNotification(Context context, Builder builder, int notificationId) {
		postNotification(context, builder, notificationId, false);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static void postNotification(Context context, Builder builder, int notificationId, boolean ongoing) {
		if (context != null) {

			// When belowSdk16 is false, build() is used; otherwise the older getNotification().
			Notification notification = !BuildConstants.belowSdk16 ? builder.build() : builder.getNotification();

			try {
				// Failures from the notification manager are swallowed, so a failed post is
				// silent.
				NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				m.notify(notificationId, notification);
			} catch (Exception e) {}
		}
	}

	/**
	 * A null context is ignored; unlike posting, exceptions from the manager here reach the
	 * caller.
	 */
	public static void cancelNotification(Context context, int notificationId) {
		if (context != null) {
			NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			m.cancel(notificationId);
		}
	}

	/**
	 * Collapses the notification shade through the statusbar system service. Up to SDK 16 it calls
	 * collapse() by reflection, and later versions use collapsePanels(). Any Throwable, including
	 * a missing method, is ignored.
	 */
	public static void collapseStatusBar(Context context) {
		try {
			Object service = context.getSystemService("statusbar");
			if (service != null) {
				StatusBarManager statusbar = (StatusBarManager) service;
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
					StatusBarManager.class.getMethod("collapse").invoke(statusbar);
				} else {
					statusbar.collapsePanels();
				}
			}
		} catch (Throwable e) {

		}
	}

	public static int getMemoryPercent() {
		return memoryPercent;
	}

	/**
	 * Sets the small icon on the builder when one is given and returns the resource id either way,
	 * so callers can use the id without a builder.
	 */
	public static int applyNotificationIcon(android.app.Notification.Builder builder) {
		int small = R.drawable.base_notification_icon;
		
		if (builder != null) {
			builder.setSmallIcon(small);
		}

		return small;
	}

	private static String getEmuiApiLevel() {
		return DebugUtils.getSystemProperty("ro.build.hw_emui_api_level");
	}

	private static boolean isEmui() {
		String version = DebugUtils.getSystemProperty("ro.build.version.emui");

		// True when the ro.build.version.emui property is non-empty and does not contain
		// Emotion_2.0.
		return !TextUtils.isEmpty(version) && !version.contains("Emotion_2.0");
	}

	private static boolean isLegacyNotificationDevice() {
		boolean legacy = false;

		// On a vendor ROM, only release 7.0 avoids the legacy tier, so 7.1 counts as legacy.
		// Otherwise a non-empty emui API level or a true isEmui() marks the device as legacy.
		if (DeviceUtils.isVendorRom(LauncherApp.getInstance())) {
			legacy = !TextUtils.equals(DebugUtils.getSystemProperty("ro.build.version.release"), "7.0");
		} else if (!TextUtils.isEmpty(getEmuiApiLevel())) {
			// emui
			legacy = true;
		} else if (isEmui()) {
			// emui
			legacy = true;
		}

		return legacy;
	}

	/**
	 * check whether the device is low-end or its screen is at most 480 wide
	 */
	private static boolean isLowEndScreen() {
		LauncherApp app = LauncherApp.getInstance();

		return DeviceUtils.isLowEndDevice(LauncherApp.getInstance()) || ScreenMetrics.getInstance(app).getWidth() <= 480;
	}

	private static void detectDeviceTier() {
		// The checks run in order, so a legacy device that is also low-end gets tier 1, not 2.
		if (isLegacyNotificationDevice()) {
			// short layout without weather icon
			deviceTier = 1;
		} else if (isLowEndScreen()) {
			// use a short layout
			deviceTier = 2;
		} else {
			// use the full layout
			deviceTier = 0;
		}
	}
}
