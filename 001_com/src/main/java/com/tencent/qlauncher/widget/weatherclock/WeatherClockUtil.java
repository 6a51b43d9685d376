/*
 * Static helpers for the weather clock widget that build its themed visuals and its display text.
 * Image, color, size and shadow values come from the current theme, looked up by a formatted key
 * with a built-in resource as fallback; the 4x2 and 4x1 sizes differ only in which key or fallback
 * is used. Text helpers turn a WeatherInfo plus the current time into date, temperature and city
 * strings, and change format when the locale is not Chinese. getCurrentWeatherInfo picks today's
 * entry by matching a yyyy-MM-dd string against each entry's mDay. createClockView picks the front
 * view class from a theme template index and falls back to template 0 if construction throws.
 */
package com.tencent.qlauncher.widget.weatherclock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.widget.City;
import com.tencent.qlauncher.widget.WeatherInfo;
import com.tencent.qlauncher.widget.WeatherWidgetManager;
import com.tencent.qlauncher.widget.weatherclock.impl.WeatherClockFrontView0;
import com.tencent.qlauncher.widget.weatherclock.impl.WeatherClockFrontView1;
import com.tencent.qlauncher.widget.weatherclock.impl.WeatherClockFrontView2;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.remote.util.RemoteEnv;
import com.tencent.tms.remote.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class WeatherClockUtil {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to slot 0 and Saturday (7) to
	 * slot 6.
	 */
	private static final Integer[] WEEKDAY_NAMES = {
		R.string.clockwidgetutil_sunday,
		R.string.clockwidgetutil_monday,
		R.string.clockwidgetutil_tuesday,
		R.string.clockwidgetutil_wednesday,
		R.string.clockwidgetutil_thursday,
		R.string.clockwidgetutil_friday,
		R.string.clockwidgetutil_saturday, };

	private static final String[] WEATHER_ICON_KEYS = {
	"a", "c", "b", "d", "e", "f", "g", "i", "h", "k", "l", "m", "n", "p", "r", "o", "q" };

	/**
	 * Returns null for anything outside 0..9. The fallback id is number_0 plus the digit, which
	 * relies on the ten digit drawables having consecutive resource ids.
	 */
	public static Bitmap getNumberBitmap(int number, boolean is4x2) {
		Bitmap bitmap = null;
		ThemeResources res = ThemeManager.getInstance().getTheme(LauncherApp.getInstance());
		if (number>=0 && number<=9) {
			bitmap = res.getBitmap(String.format("launcher_theme_widget_weather_clock_number_%1$d", number),
					R.drawable.launcher_theme_widget_weather_clock_number_0+number, true);
		}
		return bitmap;
	}

	/**
	 * 根据当前的天气信息，获得天气情况的天气图标Bitmap
	 * 
	 * @param info
	 */
	public static Bitmap getWeatherIcon(WeatherInfo info, boolean is4x2) {
		int weatherIndex = -1;
		if (info != null) {
			weatherIndex = StringUtils.parseIntOrDefault(info.mWeatherIndex);
		}
		return getWeatherIconForIndex(weatherIndex, is4x2);
	}

	/**
	 * 根据天气索引，获得天气情况的天气图标Bitmap
	 * 
	 * @param index
	 */
	public static Bitmap getWeatherIconForIndex(int index, boolean is4x2) {
		String icon = null;
		int res = R.drawable.launcher_theme_widget_weather_icon_click;
		// Indices 0..16 map to zero-padded names "00".."16" and to the drawables weather_icon_0
		// to weather_icon_16, looked up by name (resource ids sort "10" before "2"). Anything else,
		// including the -1 given for missing or unparsable info, falls back to the "click" icon.
		if (index>=0 && index<=16) {
			if (index>9) {
				icon = String.valueOf(index);
			} else {
				icon = "0"+index;
			}
			res = LauncherApp.getInstance().getResources().getIdentifier(
					"launcher_theme_widget_weather_icon_" + index, "drawable", LauncherApp.getInstance().getPackageName());
		} else {
			icon = "click";
		}
		// The 4x2 size decodes the built-in drawable directly and skips the theme; other sizes let
		// a theme bitmap named by the padded index, or "click", replace it.
		if (is4x2) {
			return BitmapLoader.getInstance().decodeResource(LauncherApp.getInstance().getResources(), res);
		} else {
			return ThemeManager.getInstance().getTheme(LauncherApp.getInstance()).getBitmap(
					String.format("launcher_theme_widget_weather_icon_%s", icon),
					res, true);
		}
	}

	/**
	 * Each style value is looked up under a key that carries the template index, e.g. template 2
	 * reads "..._color_text_2". The size is applied in raw pixels so the theme dimension is used
	 * unscaled.
	 */
	public static void applyTextStyle(TextView textView, final int templateIndex, boolean is4x2) {
		if (textView==null) {
			return;
		}
		ThemeResources res = ThemeManager.getInstance().getTheme(LauncherApp.getInstance());

		textView.setTextColor(res.getColor(String.format(
				"launcher_theme_widget_weather_color_text_%1$d", templateIndex),
				R.color.launcher_theme_widget_weather_color_top_text, true));

		float textSize = 0;
		if (is4x2) {
			textSize = res.getDimensionPixelSize(String.format(
					"launcher_theme_widget_weather_size_text_%1$d_4x2", templateIndex),
					R.dimen.launcher_weather_clock_widget_text_size_4x2);
		} else {
			textSize = res.getDimensionPixelSize(String.format(
					"launcher_theme_widget_weather_size_text_%1$d", templateIndex),
					R.dimen.launcher_weather_clock_widget_text_size);
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		// The shadow is only set when the theme enables it; otherwise any shadow already on the
		// view stays as it is.
		if (res.getBoolean(//
				String.format("launcher_theme_widget_weather_shadow_text_shown_%1$d", templateIndex),
				R.bool.launcher_theme_widget_weather_shawdow_text_shown)) {
			textView.setShadowLayer(//
					res.getDimensionPixelSize(
							String.format(
									"launcher_theme_widget_weather_shadow_radius_text_%1$d",
									templateIndex),
							R.dimen.launcher_theme_widget_weather_shadow_radius_top_text),
					res.getDimensionPixelSize(
							String.format("launcher_theme_widget_weather_shadow_dx_text_%1$d",
									templateIndex),
							R.dimen.launcher_theme_widget_weather_shadow_dx_top_text),
					res.getDimensionPixelSize(
							String.format("launcher_theme_widget_weather_shadow_dy_text_%1$d",
									templateIndex),
							R.dimen.launcher_theme_widget_weather_shadow_dy_top_text),
					res.getColor(String.format(
							"launcher_theme_widget_weather_shadow_color_text_%1$d", templateIndex),
							R.color.launcher_theme_widget_weather_shadow_color_top_text, true));
		}
	}

	public static void applyBackground(View view, boolean is4x2) {
		if (view==null) {
			return;
		}
		ThemeResources res = ThemeManager.getInstance().getTheme(LauncherApp.getInstance());
		// The 4x1 theme drawable has no built-in fallback, so it is null unless the theme supplies
		// it, and then the generic background is used.
		Drawable drawable4x1 = res.getDrawable("launcher_theme_widget_weather_bg_4x1", 0, false);
		Drawable customDrawable = res.getDrawable("launcher_theme_widget_weather_bg",
				R.drawable.launcher_theme_widget_weather_bg, true);
		if (is4x2 || drawable4x1==null) {
			view.setBackgroundDrawable(customDrawable);
		} else {
			view.setBackgroundDrawable(drawable4x1);
		}
	}

	/**
	 * A missing or unparsable index gives -1, so no weather-specific bitmap is found and the
	 * generic size background applies.
	 */
	public static void applyWeatherBackground(View view, WeatherInfo info, boolean is4x2) {
		if (view==null) {
			return;
		}
		int weatherIndex = -1;
		if (info != null) {
			weatherIndex = StringUtils.parseIntOrDefault(info.mWeatherIndex);
		}
		Bitmap weatherBackgroundBitmap = getWeatherBackgroundBitmap(weatherIndex);
		if (weatherBackgroundBitmap != null) {
			view.setBackgroundDrawable(new BitmapDrawable(weatherBackgroundBitmap));
		} else {
			applyBackground(view, is4x2);
		}
	}

	/**
	 * Uses the same zero-padded naming as the weather icons (index 7 gives "..._bg_07") but has no
	 * fallback, so it returns null when the theme has no such image or the index is outside 0..16.
	 */
	private static Bitmap getWeatherBackgroundBitmap(int index) {
		Bitmap bitmap = null;
		if (index>=0 && index<=16) {
			String icon = null;
			if (index>9) {
				icon = String.valueOf(index);
			} else {
				icon = "0"+index;
			}
			bitmap = ThemeManager.getInstance().getTheme(LauncherApp.getInstance()).getBitmap(
					String.format("launcher_theme_widget_weather_bg_%s", icon), 0, false);
		}
		return bitmap;
	}

	public static void applyClockColon(ImageView colonView, boolean is4x2) {
		if (colonView==null) {
			return;
		}
		ThemeResources res = ThemeManager.getInstance().getTheme(LauncherApp.getInstance());
		if (res.getBoolean(//
				"launcher_theme_widget_weather_clock_colon_shown",
				R.bool.launcher_theme_widget_weather_clock_colon_shown)) {
			colonView.setImageDrawable(//
			res.getDrawable("launcher_theme_widget_weather_clock_colon",
					R.drawable.launcher_theme_widget_weather_clock_colon, true));
		} else {
			// This branch only hides the colon; nothing here makes it visible again when a later
			// theme shows it.
			colonView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The '?' in the pattern is copied as a literal separator, so cutting at it keeps only
	 * "yyyy-MM-dd", the form compared with WeatherInfo.mDay in findTodayIndex.
	 */
	private static String getCurrentDate() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd?hh:mm:ss", Locale.getDefault());
		fmt.setTimeZone(cal.getTimeZone());
		String date = fmt.format(cal.getTime());
		int index = date.indexOf("?");
		date = date.substring(0, index);
		return date;
	}

	/**
	 * 返回月日星期的组合字符串
	 */
	public static String formatDateLine(String date, WeatherInfo mTodayInfo, int templateIndex) {
		Calendar cal = getCalendar(date);
		int month = cal.get(Calendar.MONTH)+1;
		int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs 1..7 from Sunday, so this gives 0..6 to index WEEKDAY_NAMES.
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)-1;

		// Outside a Chinese locale, template 21 is forced and lunar text is never computed, so the
		// result is always "MM/dd weekday".
		if (!RemoteEnv.isChineseLocale(LauncherApp.getInstance())) {
			templateIndex = 21;
		}

		String lunarText = null;
		if (RemoteEnv.isChineseLocale(LauncherApp.getInstance())) {
			lunarText = getLunarDateText(mTodayInfo);
		}

		String text = "";
		// Example: March 5, a Tuesday, with template 21 gives "03/05 " followed by the Tuesday
		// string. A template other than 20, 21, 22 or 24 leaves the text empty.
		if (20==templateIndex) {
			if (!TextUtils.isEmpty(lunarText)) {
				text = String.format(Locale.getDefault(), "%02d/%02d %s %s", month, dayOfMonth,
						getWeekdayName(dayOfWeek), lunarText);
			} else {
				text = String.format(Locale.getDefault(), "%02d/%02d %s", month, dayOfMonth,
						getWeekdayName(dayOfWeek));
			}
		} else if (21==templateIndex) {
			text = String.format(Locale.getDefault(), "%02d/%02d %s", month, dayOfMonth,
					getWeekdayName(dayOfWeek));
		} else if (22==templateIndex) {
			text = String.format(Locale.getDefault(), "%02d月%02d日  %s", month, dayOfMonth,
					getWeekdayName(dayOfWeek));
		} else if (24==templateIndex) {
			text = String.format(Locale.getDefault(), "%02d/%02d%s", month, dayOfMonth,
					getWeekdayName(dayOfWeek));
		}

		return text;
	}

	private static String getWeekdayName(int day) {
		return LauncherApp.getInstance().getResources().getString(WEEKDAY_NAMES[day]);
	}

	/**
	 * @return 返回剩余的农历日期字符串
	 */
	private static String getLunarDateText(WeatherInfo mTodayInfo) {
		String lunarText = "";
		if (mTodayInfo!=null && !TextUtils.isEmpty(mTodayInfo.mLunarYear)) {
			String lunarYear = mTodayInfo.mLunarYear;
			int length = mTodayInfo.mLunarYear.length();
			int index = mTodayInfo.mLunarYear.indexOf(")");
			if (index!=-1 && index+1<length) {
				lunarYear = mTodayInfo.mLunarYear.substring(index+1, length);
			}
			lunarText = LauncherApp.getInstance().getString(R.string.weather_lunar_date, lunarYear);
		}
		return lunarText;
	}

	/**
	 * @param todayInfo Null返回空字符串
	 * @return 返回当天温度范围字符串 晴 7~12°C
	 */
	public static String getTemperatureRange(WeatherInfo todayInfo, int templateIndex) {
		String range = "";
		if (todayInfo != null) {
			if (!RemoteEnv.isChineseLocale(LauncherApp.getInstance())) {
				range = String.format("%s~%s°C", todayInfo.mMinT, todayInfo.mMaxT);
			} else {
				range = String.format("%s %s~%s°C", todayInfo.mWeather, todayInfo.mMinT,
						todayInfo.mMaxT);
			}
		}
		return range;
	}

	/**
	 * 获取城市名称
	 */
	public static String getCityDisplayName(WeatherInfo info, LauncherFunctionDataHelper dataHelper) {
		if (info != null) {
			City city = dataHelper.getCurrentCity();
			if (city!=null && RemoteEnv.isChineseLocale(LauncherApp.getInstance())) {
				if (!TextUtils.isEmpty(city.getName())) {
					return city.getName();
				} else if (!TextUtils.isEmpty(city.getCity())) {
					return city.getCity();
				}
			} else {
				return info.mCityName;
			}
		}
		return "未知";
	}

	/**
	 * 根据当前日期，获取对应WeatherInfo
	 */
	public static WeatherInfo getCurrentWeatherInfo() {
		ArrayList<WeatherInfo> mWeatherInfo = WeatherWidgetManager.getInstance()
				.getMatchingWeather();
		if (mWeatherInfo != null) {
			int index = findTodayIndex(mWeatherInfo);
			if (index != -1) {
				return mWeatherInfo.get(index);
			}
		}
		return null;
	}

	/**
	 * Returns the first index whose mDay matches today's "yyyy-MM-dd", skipping null entries, or
	 * -1 for a null or empty list or no match.
	 */
	public static int findTodayIndex(ArrayList<WeatherInfo> list) {
		if (list != null && list.size() > 0) {
			String currentDate = getCurrentDate();
			for (int i = 0; i < list.size(); i++) {
				WeatherInfo weatherInfo = list.get(i);
				if (weatherInfo != null && TextUtils.equals(currentDate, weatherInfo.mDay)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A network that is still connecting counts as available; any exception, such as a null
		// context, gives false.
		boolean result = false;
		try {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conn.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 判断屏幕是否打开 Returns true if the screen is on or false if it is off.
	 */
	public static boolean isScreenOn2(Context context) {
		boolean result = false;
		try {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			result = pm.isScreenOn();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public static int getContainerLayoutRes(boolean is4x2) {
		return is4x2 ? R.layout.launcher_widget_clock_container_4x2
				: R.layout.launcher_widget_clock_container_4x1;
	}

	/**
	 * Returns 0 for a null context; otherwise the theme's template index, with the built-in
	 * integer as fallback.
	 */
	private static int getTemplateIndex(Context context, boolean is4x2) {
		int customTemplateIndex = 0;
		if (context != null) {
			ThemeResources res = ThemeManager.getInstance().getTheme(context);
			customTemplateIndex = res.getInteger( //
			"launcher_lite_theme_widget_weather_template_index",
					R.integer.launcher_lite_theme_widget_weather_template_index, true);
		}
		return customTemplateIndex;
	}

	/**
	 * If the themed template's view throws while being built, template 0 is tried; if that throws
	 * too, null is returned.
	 */
	public static View createClockView(Context context, boolean is4x2, boolean shouldShow) {
		View result = null;
		if (context != null) {
			int templateIndex = getTemplateIndex(context, is4x2);
			try {
				result = createFrontView(context, templateIndex, is4x2, true);
			} catch (Exception e) {
				try {
					result = createFrontView(context, 0, is4x2, true);
				} catch (Exception e1) {
					// ignore
					result = null;
				}
			}
		}
		return result;
	}

	/**
	 * Only 1 and 2 select their own classes; every other index, including unknown theme values,
	 * builds the template 0 view.
	 */
	private static View createFrontView(Context context, final int templateIndex, boolean is4x2,
			boolean shouldShow) {
		View result = null;
		switch (templateIndex) {
			case 1:
				result = new WeatherClockFrontView1(context, is4x2);
				break;
			case 2:
				result = new WeatherClockFrontView2(context, is4x2);
				break;
			default:
				result = new WeatherClockFrontView0(context, is4x2);
				break;
		}
		return result;
	}

	/**
	 * The pattern's "hh" yields 1..12, so the split after '?' gives three fields. With the 24-hour
	 * setting, 12 becomes 0 and PM adds 12: 3 PM gives 15, midnight gives 0 and noon gives 12.
	 * Otherwise the 12-hour value is returned unchanged.
	 */
	public static int[] getHourMinute(Context context, String date) {
		int[] result = new int[] { 0, 0 };
		Calendar cal = getCalendar(date);
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd?hh:mm:ss", Locale.getDefault());
		date = fmt.format(cal.getTime());
		int index = date.indexOf("?");
		date = date.substring(index+1);

		if (!TextUtils.isEmpty(date)) {
			String[] dates = date.split(":");
			// If the split does not yield exactly three fields, the result stays {0, 0}.
			if (dates != null && dates.length==3) {
				int hour = Integer.parseInt(dates[0]);
				int minute = Integer.parseInt(dates[1]);
				try {
					if (DateFormat.is24HourFormat(context)) {
						if (hour==12) {
							hour = 0;
						}
						if (cal.get(Calendar.AM_PM)==Calendar.PM) {
							hour += 12;
						}
					}
					result[0] = hour;
					result[1] = minute;
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * Always returns a calendar set to the current time in the default time zone.
	 */
	private static Calendar getCalendar(String date) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		return cal;
	}

	/**
	 * 安全设置ImageView的图片
	 * 
	 * @param imageView
	 * @param bitmap
	 */
	public static void setImageBitmapSafely(ImageView imageView, Bitmap bitmap) {
		// Does nothing for a null view or bitmap; otherwise it makes the view visible before
		// setting the bitmap, so a view hidden earlier shows the new image.
		if (imageView != null && imageView instanceof ImageView && bitmap != null) {
			if (imageView.getVisibility() != View.VISIBLE) {
				imageView.setVisibility(View.VISIBLE);
			}
			imageView.setImageBitmap(bitmap);
		}
	}
}
