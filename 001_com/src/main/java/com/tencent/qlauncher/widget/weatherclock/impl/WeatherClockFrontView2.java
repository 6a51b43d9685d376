/*
 * A weather clock face that builds four child views (weather icon, time, temperature text and
 * date) and places them by fixed fractions of its own width and height. Only the (Context,
 * boolean) constructor creates the children, adds them in a fixed order and applies the
 * background. onMeasure and onLayout then find the children by index, so that order must stay in
 * step with createLayout_4x1. The update methods push time, date, icon and temperature text into
 * the children. updateTime stores the time zone that updateBrightStyle later reuses.
 */
package com.tencent.qlauncher.widget.weatherclock.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qlauncher.widget.WeatherInfo;
import com.tencent.qlauncher.widget.weatherclock.WeatherClockFrontView;
import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;
import com.tencent.qlauncher.widget.weatherclock.component.DateView;
import com.tencent.qlauncher.widget.weatherclock.component.TimeView;
import com.tencent.qlauncher.widget.weatherclock.component.WeatherIconView;
import com.tencent.qlauncher.widget.weatherclock.component.WeatherInfoView;

public class WeatherClockFrontView2 extends WeatherClockFrontView {

	/**
	 * Set only by the boolean constructor; their child indexes are icon 0, time 1, temperature 2
	 * and date 3, fixed by the add order in createLayout_4x1.
	 */
	private TimeView mTimeView;
	private WeatherIconView mWeatherIconView;
	private DateView mDateView;
	private WeatherInfoView mWeatherInfoTemperatureView;

	public WeatherClockFrontView2(Context context) {
		this(context, null);
	}

	public WeatherClockFrontView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WeatherClockFrontView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The layout flag is passed to every child and to the background helper; the children must be
	 * built before createLayout_4x1 adds them.
	 */
	public WeatherClockFrontView2(Context context, boolean is4x2) {
		super(context, is4x2);
		mTimeView = new TimeView(getContext(), is4x2);
		mWeatherIconView = new WeatherIconView(getContext(), is4x2);
		mDateView = new DateView(getContext(), is4x2);
		mWeatherInfoTemperatureView = new WeatherInfoView(getContext(), is4x2);

		createLayout_4x1();
		WeatherClockUtil.applyBackground(this, is4x2);
	}

	/**
	 * The add order sets the child indexes that measureLayout_4x1 and makeLayout_4x1 rely on, so
	 * reordering these calls moves the children on screen.
	 */
	public void createLayout_4x1() {
		addView(mWeatherIconView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mTimeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mWeatherInfoTemperatureView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(mDateView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Takes the spec sizes as the view's own size, then measures only children 0 and 1 with exact
	 * specs derived from them.
	 */
	public void measureLayout_4x1(int widthMeasureSpec, int heightMeasureSpec) {

		int widthSize = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);

		View child = getChildAt(0);
		// The icon gets a square whose side is 76.2% of the height, truncated by the cast; for
		// example, a height of 200 gives a 152x152 icon.
		int wh = (int) (height * 0.762F);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(wh, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(wh, MeasureSpec.EXACTLY);
		measureChild(child, childWidthSpec, childHeightSpec);

		child = getChildAt(1);
		// The time view is a third of the width by 45.2% of the height; for example, 400x200 gives
		// 133x90.
		childWidthSpec = MeasureSpec.makeMeasureSpec((int) (widthSize * 0.333F), MeasureSpec.EXACTLY);
		childHeightSpec = MeasureSpec.makeMeasureSpec((int) (height * 0.452F), MeasureSpec.EXACTLY);
		measureChild(child, childWidthSpec, childHeightSpec);

		setMeasuredDimension(widthSize, height);
	}

	public void makeLayout_4x1(boolean changed, int l, int t, int r, int b) {
		int w = getWidth();
		int h = getHeight();

		View itemView = getChildAt(0);
		// The icon sits 6.7% of the width from the left and is centred vertically; for example, w
		// 400, h 200 and an icon of 152 give left 26 and top 24.
		int left = (int) (w * 0.067F);
		int top = (h - itemView.getMeasuredHeight()) / 2;
		itemView.layout(left, top, left + itemView.getMeasuredWidth(), top + itemView.getMeasuredHeight());

		itemView = getChildAt(1);
		// From here top holds the time view's height and top2 holds the temperature view's height,
		// not positions.
		top = itemView.getMeasuredHeight();
		int top2 = getChildAt(2).getMeasuredHeight();

		// Centres the time plus temperature block, with a gap of 6% of the height between them,
		// e.g. h 200, time 90, temperature 40 gives timeTop (200-90-40-12)/2 = 29.
		int timeTop = (h - top - top2 - (int) (h * 0.06F)) / 2;
		// top2 becomes the temperature top, so that its bottom sits timeTop above the bottom edge
		// and mirrors the time view's top margin; in the example, 200-40-29 gives 131.
		top2 = h - top2 - timeTop;

		// Right-aligns the time view with the same 6.7% margin used on the left for the icon.
		left = (this.getWidth() - itemView.getMeasuredWidth() - (int) (w * 0.067F));
		itemView.layout(left, timeTop, left + itemView.getMeasuredWidth(), timeTop + itemView.getMeasuredHeight());

		left = (this.getWidth() - getChildAt(2).getMeasuredWidth() - (int) (w * 0.067F));

		getChildAt(2).layout(left, top2, left + getChildAt(2).getMeasuredWidth(),
				top2 + getChildAt(2).getMeasuredHeight());

		itemView = getChildAt(3);
		// The date sits 10 pixels to the left of the temperature view, sharing its top so the two
		// read as one line.
		left = (left - 10 - getChildAt(3).getMeasuredWidth());
		itemView.layout(left, top2, left + itemView.getMeasuredWidth(), top2 + itemView.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The superclass runs first, then measureLayout_4x1 overrides the measured size through
		// setMeasuredDimension.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureLayout_4x1(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The superclass lays out first, then makeLayout_4x1 repositions all four children by
		// index.
		super.onLayout(changed, l, t, r, b);
		makeLayout_4x1(changed, l, t, r, b);
	}

	/**
	 * Returns the spec size for AT_MOST and EXACTLY, and 0 for UNSPECIFIED, so an unconstrained
	 * parent gets a zero width.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		switch (specMode) {
		case MeasureSpec.UNSPECIFIED:
			result = 0;
			break;
		case MeasureSpec.AT_MOST:
			result = specSize;
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}

		return result;
	}

	/**
	 * Works like measureWidth: the spec size, or 0 when the parent leaves the height unspecified.
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		switch (specMode) {
		case MeasureSpec.UNSPECIFIED:
			result = 0;
			break;
		case MeasureSpec.AT_MOST:
			result = specSize;
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}

		return result;
	}

	@Override
	public void setClickObserver(OnClickListener l) {
		mTimeView.setOnClickListener(l);
		mTimeView.setTag("time_area_clicked");
		mDateView.setOnClickListener(l);
		mDateView.setTag("DATE_AREA_CLICKED");
		mWeatherIconView.setOnClickListener(l);
		mWeatherIconView.setTag("detail_weather_area_clicked");
		mWeatherInfoTemperatureView.setOnClickListener(l);
		mWeatherInfoTemperatureView.setTag("detail_weather_area_clicked");
		setOnClickListener(l);
	}

	@Override
	public void updateBrightStyle() {
		// Reuses the time zone last stored by updateTime.
		int[] timeArray = WeatherClockUtil.getHourMinute(getContext(), timeZone);
		mTimeView.setTime(timeArray, is4x2Layout);
		mDateView.refreshStyle();
		mWeatherInfoTemperatureView.refreshStyle();
	}

	@Override
	public void updateFont() {
		mDateView.updateTextSize();
		mWeatherInfoTemperatureView.updateTextSize();
	}

	@Override
	public void updateTime(int[] timeArray, String timeZone) {
		// Kept so that updateBrightStyle can recompute the hour and minute in the same zone.
		this.timeZone = timeZone;
		mTimeView.setTime(timeArray, is4x2Layout);
	}

	@Override
	public void updateCity(WeatherInfo weatherInfo) {
	}

	@Override
	public void updateDate(String timeZone, WeatherInfo weatherInfo) {
		if (mDateView != null) {
			mDateView.setText(WeatherClockUtil.formatDateLine(timeZone, weatherInfo, 21));
		}
	}

	@Override
	public void updateWeatherStatus(int unknownQualityVisibility) {
		// The argument is used as a string resource id; its text replaces the temperature text
		// until updateWeatherInfo sets it again.
		mWeatherInfoTemperatureView.setText(getContext().getString(unknownQualityVisibility));
	}

	@Override
	public void updateWeatherQuality(WeatherInfo weatherInfo) {
	}

	@Override
	public void updateWeatherIcon(WeatherInfo weatherInfo) {
		if (mWeatherIconView != null) {
			mWeatherIconView.setWeatherIcon(weatherInfo);
		}
		// The background is applied even when the icon view is absent.
		WeatherClockUtil.applyWeatherBackground(this, weatherInfo, is4x2Layout);
	}

	@Override
	public void updateWeatherInfo(WeatherInfo weatherInfo) {
		// When no info is given, the previous temperature text stays.
		if (weatherInfo != null) {
			mWeatherInfoTemperatureView.setText(WeatherClockUtil.getTemperatureRange(weatherInfo, 13));
		}
	}
}
