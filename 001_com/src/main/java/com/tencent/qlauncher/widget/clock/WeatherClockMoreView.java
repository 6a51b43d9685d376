/*
 * Shows a three-day forecast plus city and air-quality text inside a RelativeLayout.
 * onFinishInflate caches the text views of three row layouts and of the city and quality labels.
 * updateWeather takes a forecast list, or the one held by WeatherMonitor when given null.
 * findTodayIndex locates the entry after today's date, and fillViews binds that entry and the next
 * two to the rows through bindDay. mHasWeather records whether the first row got data, and the
 * listener hears onNoWeather when it did not.
 */
package com.tencent.qlauncher.widget.clock;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.qube.device.DeviceMetrics;
import com.tencent.yiya.util.TypefaceUtils;

import java.util.ArrayList;

public class WeatherClockMoreView extends RelativeLayout {

	private Typeface mTypeface;

	private TextView mTomorrowSky ;
	private TextView mTomorrowTemperature ;
	private TextView mTomorrowDate ;
	private TextView mDayAfterSky ;
	private TextView mDayAfterTemperature ;
	private TextView mDayAfterDate ;
	private TextView mThirdDaySky ;
	private TextView mThirdDayTemperature ;
	private TextView mThirdDayDate ;
	private TextView mCityText;
	private TextView mQualityText;

	private RelativeLayout mTomorrowLayout;
	private RelativeLayout mDayAfterLayout;
	private RelativeLayout mThirdDayLayout;
	private boolean mHasWeather = true;

	  /**
	   * Package-private and may stay null; updateWeather calls it only when mHasWeather ends up
	   * false.
	   */
	  OnNoWeatherListener mListener;

	/**
	 * Pixel sizes read by loadTextSizes in every constructor. bindDay uses mTextSize normally and
	 * mSecondTextSize for negative temperatures on narrow screens.
	 */
	private int mTextSize;
	private int mSecondTextSize;

	public WeatherClockMoreView(Context context) {
		super(context);
		loadTextSizes();
	}
	
	public WeatherClockMoreView(Context context, AttributeSet attrs) {
		super(context,attrs);
		loadTextSizes();
	}

	public WeatherClockMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadTextSizes();
	}

	private void loadTextSizes() {
		int id1 = R.dimen.launcher_weather_clock_widget_text_size;
		int id2 = R.dimen.launcher_weather_clock_widget_text_size2;
		mTextSize = getContext().getResources().getDimensionPixelSize(id1);
		mSecondTextSize = getContext().getResources().getDimensionPixelSize(id2);
	}
	
	@Override
	protected void onFinishInflate() {
		mTypeface = TypefaceUtils.getTypeface(getContext());

		// The three rows reuse the same child ids, so each lookup is scoped to its own row layout
		// rather than to this view. Every view field is null until this runs, so updateWeather and
		// clearViews must not be called before inflation finishes.
		mTomorrowLayout = (RelativeLayout) findViewById(R.id.launcher_clock_weather_tommorow);
		mTomorrowTemperature		= (TextView)	mTomorrowLayout.findViewById(R.id.launcher_clock_weather_temperature);
		mTomorrowSky		= (TextView)	mTomorrowLayout.findViewById(R.id.launcher_clock_weather_sky);
		mTomorrowSky.setTypeface(mTypeface);
		mTomorrowDate		= (TextView)	mTomorrowLayout.findViewById(R.id.launcher_clock_weather_date);

		mDayAfterLayout = (RelativeLayout) findViewById(R.id.launcher_clock_weather_tommorow2);
		mDayAfterTemperature			= (TextView)	mDayAfterLayout.findViewById(R.id.launcher_clock_weather_temperature);
		mDayAfterSky			= (TextView)	mDayAfterLayout.findViewById(R.id.launcher_clock_weather_sky);
		mDayAfterSky.setTypeface(mTypeface);
		mDayAfterDate			= (TextView)	mDayAfterLayout.findViewById(R.id.launcher_clock_weather_date);

		mThirdDayLayout = (RelativeLayout) findViewById(R.id.launcher_clock_weather_tommorow3);
		mThirdDayTemperature			= (TextView)	mThirdDayLayout.findViewById(R.id.launcher_clock_weather_temperature);
		mThirdDaySky			= (TextView)	mThirdDayLayout.findViewById(R.id.launcher_clock_weather_sky);
		mThirdDaySky.setTypeface(mTypeface);
		mThirdDayDate			= (TextView)	mThirdDayLayout.findViewById(R.id.launcher_clock_weather_date);

		mCityText = (TextView) findViewById(R.id.launcher_clock_weather_city);
		mQualityText = (TextView) findViewById(R.id.launcher_clock_weather_quality);

		super.onFinishInflate();
	}
	
	public final void setListener(OnNoWeatherListener l) {
		mListener = l;
	}

	public final boolean isHasWeather() {
		return mHasWeather;
	}

	/**
	 * ignoreUpdate only seeds mHasWeather with false, and the views are still filled from the
	 * list. Later checks can clear the flag but never set it back to true, so with ignoreUpdate
	 * the listener is always notified.
	 */
	public final void updateWeather(ArrayList<WeatherInfo> weatherList, boolean ignoreUpdate) {
		if (ignoreUpdate) {
			mHasWeather = false;
		} else {
			mHasWeather = true;
		}

		if (null == weatherList) {
			// A null list means use whatever WeatherMonitor holds. If that is null too, every
			// label is blanked and the no-weather path is taken.
			WeatherMonitor monitor = WeatherMonitor.getInstance();
			weatherList = monitor.getWeatherList();
			if (null != weatherList) {
				int index = findTodayIndex(weatherList);
				fillViews(weatherList, index);
				// This is the same test fillViews uses for the first row. No match for today,
				// today being the last entry, or a null entry after it all count as no weather.
				if (index == -1 || index >= weatherList.size() || weatherList.get(index) == null) {
					mHasWeather = false;
				}
			} else {
				clearViews();
				mHasWeather = false;
			}

			if (!mHasWeather) {
				if (mListener != null) {
					mListener.onNoWeather();
				}
			}

		} else {
			int index = findTodayIndex(weatherList);
			fillViews(weatherList, index);
			if (index == -1 || index >= weatherList.size() || weatherList.get(index) == null) {
				mHasWeather = false;
			}

			if (!mHasWeather) {
				if (mListener != null) {
					mListener.onNoWeather();
				}
			}
		}
	}

	/**
	 * Worked case: entries [yesterday, today, d1, d2, d3], with today at index 1, give todayIndex
	 * 2. The rows then take entries 2, 3 and 4, and the city comes from entry 1. A row with no
	 * entry shows the no-content string in its date slot.
	 */
	private void fillViews(ArrayList<WeatherInfo> weather, int todayIndex) {
		clearViews();
		if (todayIndex != -1 && todayIndex < weather.size() && weather.get(todayIndex) != null) {
			bindDay(mTomorrowSky, mTomorrowTemperature, mTomorrowDate, weather.get(todayIndex));
			// Overwrites the weekday that bindDay just set, so the first row reads as tomorrow
			// instead.
			mTomorrowDate.setText(R.string.weather_tomorrow_text);
		} else {
			mTomorrowDate.setText(R.string.weather_no_content);
		}
		
		if (todayIndex != -1 && todayIndex+1 < weather.size() && weather.get(todayIndex+1) != null) {
			bindDay(mDayAfterSky, mDayAfterTemperature, mDayAfterDate, weather.get(todayIndex+1));
		} else {
			mDayAfterDate.setText(R.string.weather_no_content);
		}
		
		if (todayIndex != -1 && todayIndex+2 < weather.size() && weather.get(todayIndex+2) != null) {
			bindDay(mThirdDaySky, mThirdDayTemperature, mThirdDayDate, weather.get(todayIndex+2));
		} else {
			mThirdDayDate.setText(R.string.weather_no_content);
		}
		
		// todayIndex is today's position plus one, so todayIndex-1 is today's own entry.
		// findTodayIndex never returns 0, so any found index passes this check.
		if (todayIndex > 0 && weather.get(todayIndex-1) != null) {
			String cityName = WeatherUtils.getCityText(weather.get(todayIndex-1));
			mCityText.setText(cityName);
			mQualityText.setText(WeatherUtils.getQualityText(weather.get(todayIndex-1)));
		}
	}

	/**
	 * Empties all eleven labels so that a row getting no data keeps nothing from an earlier
	 * update.
	 */
	private void clearViews() {
		mTomorrowSky.setText("");
		mTomorrowTemperature.setText("");
		mTomorrowDate.setText("");
		mDayAfterSky.setText("");
		mDayAfterTemperature.setText("");
		mDayAfterDate.setText("");
		mThirdDaySky.setText("");
		mThirdDayTemperature.setText("");
		mThirdDayDate.setText("");
		mCityText.setText("");
		mQualityText.setText("");
	}
	
	private void bindDay(TextView textSky, TextView textTemperature, TextView textDate, WeatherInfo weather) {
		// mWeatherIndex must hold a decimal integer. Otherwise Integer.parseInt throws
		// NumberFormatException, which escapes through fillViews and updateWeather.
		String text = WeatherUtils.getSkyText(Integer.parseInt(weather.mWeatherIndex));
		textSky.setText(text);
		
		text = WeatherUtils.getTemperatureText(weather);
		textTemperature.setText(text);
		// The size is reset on every bind because the TextView is reused, so a smaller size set
		// for a negative reading does not stick to a later positive one.
		textTemperature.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
		// negative temperatures are longer, so use the smaller size on narrow screens
		if (text.contains("-") && DeviceMetrics.getInstance().getScreenWidth() <= 240.0F)
			textTemperature.setTextSize(TypedValue.COMPLEX_UNIT_PX,mSecondTextSize);

		text = weather.mWeek;
		textDate.setText(text);
	}
	
	/**
	 * Returns the index just after the first non-null entry whose mDay equals
	 * WeatherUtils.getToday(), so a match at 0 gives 1. A null or empty list, or no match, gives
	 * -1. The result can equal the list size when today is the last entry, which callers check.
	 */
	private static int findTodayIndex(ArrayList<WeatherInfo> weatherList) {
		int index = -1;

		if (weatherList != null) {
			if (weatherList.size() > 0) {
				String today = WeatherUtils.getToday();

				for (int i = 0; i < weatherList.size(); i++) {
					WeatherInfo weatherInfo = weatherList.get(i);
					if (weatherInfo != null) {
						String day = weatherInfo.mDay;
						if (TextUtils.equals(today, day)) {
							index = i+1;
							break;
						}
					}
				}
			}
		}

		return index;
	}
}
