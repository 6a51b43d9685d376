/*
 * Builds and places the five child views of a weather clock face: time digits, weather icon, a
 * temperature and phenomena column, a city and air-quality row, and the date. The (Context,
 * boolean) constructor creates the components, adds them in a fixed order and then hands the view
 * to WeatherClockHelper. onMeasure and onLayout choose the 4x2 or 4x1 branch from is4x2Layout and
 * reach children only by index 0 to 4, so the add order must stay in step with both. Sizes and
 * positions are fractions of this view's own width and height. The update methods put
 * helper-formatted text into the components.
 */
package com.tencent.qlauncher.widget.weatherclock.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qlauncher.widget.WeatherInfo;
import com.tencent.qlauncher.widget.weatherclock.WeatherClockFrontView;
import com.tencent.qlauncher.widget.weatherclock.WeatherClockHelper;
import com.tencent.qlauncher.widget.weatherclock.component.DateView;
import com.tencent.qlauncher.widget.weatherclock.component.TimeView;
import com.tencent.qlauncher.widget.weatherclock.component.WeatherCityView;
import com.tencent.qlauncher.widget.weatherclock.component.WeatherIconView;
import com.tencent.qlauncher.widget.weatherclock.component.WeatherInfoView;
import com.tencent.qlauncher.widget.weatherclock.component.WeatherQualityView;

public class WeatherClockFrontView4 extends WeatherClockFrontView
{
  /**
   * Two WeatherInfoView instances stacked in one column: the upper one gets helper text kind 11,
   * the lower one kind 12 and is right-aligned.
   */
  private WeatherInfoView mWeatherInfoPhenomenaView;
  private WeatherInfoView mWeatherInfoTemperatureView;
  private WeatherIconView mWeatherIconView;
  private WeatherCityView mWeatherCityView;
  private DateView mDateView;
  private TimeView mTimeView;
  private WeatherQualityView mWeatherQualityView;
  
  /**
   * These constructors fill none of the component fields; in this class the child views that
   * measure and layout reach by index are added only by the (Context, boolean) constructor.
   */
  public WeatherClockFrontView4(Context context)
  {
    this(context, null);
  }
  
  public WeatherClockFrontView4(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public WeatherClockFrontView4(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  /**
   * Every component is built before createLayout adds it, and setupView runs last, after the child
   * tree is attached.
   */
  public WeatherClockFrontView4(Context context, boolean is4x2Layout)
  {
    super(context, is4x2Layout);
    mTimeView = new TimeView(getContext(), is4x2Layout);
    mWeatherIconView = new WeatherIconView(getContext(), is4x2Layout);
    mDateView = new DateView(getContext(), is4x2Layout);
    mWeatherCityView = new WeatherCityView(getContext(), is4x2Layout, false, true);
    mWeatherInfoTemperatureView = new WeatherInfoView(getContext(), is4x2Layout);
    mWeatherInfoPhenomenaView = new WeatherInfoView(getContext(), is4x2Layout);
    mWeatherQualityView = new WeatherQualityView(context, is4x2Layout);
    if (is4x2Layout) {
      createLayout_4x2();
    } else {
      createLayout_4x1();
    }
    WeatherClockHelper.setupView(this, is4x2Layout);
  }
  
  /**
   * Adds children in the index order that measure and layout depend on: 0 time, 1 icon, 2
   * temperature column, 3 city and quality row, 4 date. The sizes -1 and -2 are MATCH_PARENT and
   * WRAP_CONTENT, and 16.0F is the child weight.
   */
  public void createLayout_4x2()
  {
    addView(mTimeView, -1, -1);
    addView(mWeatherIconView, -1, -1);
    LinearLayout temperatureWrap = new LinearLayout(getContext());
    // Orientation 1 is VERTICAL, so the temperature line sits above the phenomena line.
    temperatureWrap.setOrientation(1);
    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-2, -2, 16.0F);
    temperatureWrap.addView(mWeatherInfoTemperatureView, lp2);
    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-2, -2, 16.0F);
    // Gravity 5 is RIGHT, so the phenomena text lines up with the right edge of the column.
    lp3.gravity = 5;
    temperatureWrap.addView(mWeatherInfoPhenomenaView, lp3);
    addView(temperatureWrap, -2, -2);
    LinearLayout wrap = new LinearLayout(getContext());
    // Orientation 0 is HORIZONTAL, so city and quality sit side by side with a 10-pixel gap from
    // leftMargin.
    wrap.setOrientation(0);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2, 16.0F);
    wrap.addView(mWeatherCityView, lp);
    LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(-2, -2, 16.0F);
    lp0.leftMargin = 10;
    wrap.addView(mWeatherQualityView, lp0);
    addView(wrap, -2, -2);
    addView(mDateView, -2, -2);
  }
  
  /**
   * The 4x1 size uses the same child tree; only the fractions in the measure and layout methods
   * differ.
   */
  public void createLayout_4x1()
  {
    createLayout_4x2();
  }
  
  /**
   * Gives exact specs (1073741824 is MeasureSpec.EXACTLY) to children 0 and 1 only, then reports
   * the parent's own spec sizes. For widthSize 720 the time view is 209 wide (720*0.291=209.52,
   * truncated) and 66 high (209*0.317=66.25). The icon is a 203 by 203 square (720*0.282=203.04).
   */
  public void measureLayout_4x2(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthSize = measureWidth(widthMeasureSpec);
    int heightSize = measureHeight(heightMeasureSpec);
    View iconView = getChildAt(0);
    int iconWidthSpec = View.MeasureSpec.makeMeasureSpec((int)(widthSize * 0.291F), 1073741824);
    // The width is truncated to int before the height ratio is applied, so height follows the
    // whole-pixel width.
    int iconHeightSpec = View.MeasureSpec.makeMeasureSpec((int)((int)(widthSize * 0.291F) * 0.317F), 1073741824);
    measureChild(iconView, iconWidthSpec, iconHeightSpec);
    iconView = getChildAt(1);
    iconWidthSpec = View.MeasureSpec.makeMeasureSpec((int)(widthSize * 0.282F), 1073741824);
    iconHeightSpec = View.MeasureSpec.makeMeasureSpec((int)(widthSize * 0.282F), 1073741824);
    measureChild(iconView, iconWidthSpec, iconHeightSpec);
    setMeasuredDimension(widthSize, heightSize);
  }
  
  /**
   * Same scheme with the 4x1 fractions. For widthSize 720 the time view is 210 by 69
   * (210*0.331=69.51), and the icon is a 181-pixel square (720*0.252=181.44).
   */
  public void measureLayout_4x1(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthSize = measureWidth(widthMeasureSpec);
    int heightSize = measureHeight(heightMeasureSpec);
    View iconView = getChildAt(0);
    int iconWidthSpec = View.MeasureSpec.makeMeasureSpec((int)(widthSize * 0.293F), 1073741824);
    int iconHeightSpec = View.MeasureSpec.makeMeasureSpec((int)((int)(widthSize * 0.293F) * 0.331F), 1073741824);
    measureChild(iconView, iconWidthSpec, iconHeightSpec);
    iconView = getChildAt(1);
    iconWidthSpec = View.MeasureSpec.makeMeasureSpec((int)(widthSize * 0.252F), 1073741824);
    iconHeightSpec = View.MeasureSpec.makeMeasureSpec((int)(widthSize * 0.252F), 1073741824);
    measureChild(iconView, iconWidthSpec, iconHeightSpec);
    setMeasuredDimension(widthSize, heightSize);
  }
  
  /**
   * Places each child at its measured size: time top-left, icon at 37.9% of the width, temperature
   * column top-right, city row bottom-left and date bottom-right. Side insets are 3.7% and top and
   * bottom insets 10.2%. It uses getWidth and getHeight, not the passed bounds. At 720x360 the
   * time view starts at (26, 36).
   */
  public void makeLayout_4x2(boolean changed, int left, int top, int right, int bottom)
  {
    View timeView = getChildAt(0);
    int l = (int)(getWidth() * 0.037F);
    int t = (int)(getHeight() * 0.102F);
    timeView.layout(l, t, l + timeView.getMeasuredWidth(), t + timeView.getMeasuredHeight());
    
    View bwiv = getChildAt(1);
    l = (int)(getWidth() * 0.379F);
    t = (int)(getHeight() * 0.18F);
    bwiv.layout(l, t, l + bwiv.getMeasuredWidth(), t + bwiv.getMeasuredHeight());
    
    View wtiv = getChildAt(2);
    int r = (int)(getWidth() * 0.037F);
    // Right alignment: left = width - child width - inset. At 720 wide, a 150-wide child gets
    // 720-150-26=544.
    l = getWidth() - wtiv.getMeasuredWidth() - r;
    t = (int)(getHeight() * 0.102F);
    wtiv.layout(l, t, l + wtiv.getMeasuredWidth(), t + wtiv.getMeasuredHeight());
    
    View wciv = getChildAt(3);
    int b = (int)(getHeight() * 0.102F);
    l = (int)(getWidth() * 0.037F);
    // Bottom alignment works the same way: the bottom inset plus the child height are taken off
    // the full height.
    t = getHeight() - wciv.getMeasuredHeight() - b;
    wciv.layout(l, t, l + wciv.getMeasuredWidth(), t + wciv.getMeasuredHeight());
    
    View vwcv = getChildAt(4);
    r = (int)(getWidth() * 0.037F);
    b = (int)(getHeight() * 0.102F);
    l = getWidth() - vwcv.getMeasuredWidth() - r;
    t = getHeight() - vwcv.getMeasuredHeight() - b;
    vwcv.layout(l, t, l + vwcv.getMeasuredWidth(), t + vwcv.getMeasuredHeight());
  }
  
  /**
   * Same placement with a 3.5% side inset, time and temperature 18.7% from the top, the icon at
   * 8.5%, and both bottom rows 12.3% above the bottom edge.
   */
  public void makeLayout_4x1(boolean changed, int left, int top, int right, int bottom)
  {
    View timeView = getChildAt(0);
    int l = (int)(getWidth() * 0.035F);
    int t = (int)(getHeight() * 0.187F);
    timeView.layout(l, t, l + timeView.getMeasuredWidth(), t + timeView.getMeasuredHeight());
    
    View bwiv = getChildAt(1);
    l = (int)(getWidth() * 0.379F);
    t = (int)(getHeight() * 0.085F);
    bwiv.layout(l, t, l + bwiv.getMeasuredWidth(), t + bwiv.getMeasuredHeight());
    
    View wtiv = getChildAt(2);
    int r = (int)(getWidth() * 0.035F);
    l = getWidth() - wtiv.getMeasuredWidth() - r;
    t = (int)(getHeight() * 0.187F);
    wtiv.layout(l, t, l + wtiv.getMeasuredWidth(), t + wtiv.getMeasuredHeight());
    
    View wciv = getChildAt(3);
    int b = (int)(getHeight() * 0.123F);
    l = (int)(getWidth() * 0.035F);
    t = getHeight() - wciv.getMeasuredHeight() - b;
    wciv.layout(l, t, l + wciv.getMeasuredWidth(), t + wciv.getMeasuredHeight());
    
    View vwcv = getChildAt(4);
    r = (int)(getWidth() * 0.035F);
    b = (int)(getHeight() * 0.123F);
    l = getWidth() - vwcv.getMeasuredWidth() - r;
    t = getHeight() - vwcv.getMeasuredHeight() - b;
    vwcv.layout(l, t, l + vwcv.getMeasuredWidth(), t + vwcv.getMeasuredHeight());
  }
  
  /**
   * super.onMeasure runs first; the branch's later setMeasuredDimension call decides the final
   * size, and it re-measures children 0 and 1.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (is4x2Layout) {
      measureLayout_4x2(widthMeasureSpec, heightMeasureSpec);
    } else {
      measureLayout_4x1(widthMeasureSpec, heightMeasureSpec);
    }
  }
  
  /**
   * super.onLayout runs first; the branch then lays out all five children again, so its positions
   * are the ones that stay.
   */
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    if (is4x2Layout) {
      makeLayout_4x2(changed, left, top, right, bottom);
    } else {
      makeLayout_4x1(changed, left, top, right, bottom);
    }
  }
  
  /**
   * EXACTLY (1073741824) and AT_MOST (-2147483648) return the spec size as is. UNSPECIFIED (0)
   * gives 0, so the view measures 0 in that direction.
   */
  private int measureWidth(int measureSpec)
  {
    int specMode = View.MeasureSpec.getMode(measureSpec);
    int specSize = View.MeasureSpec.getSize(measureSpec);
    switch (specMode)
    {
    case 1073741824: 
    case -2147483648: 
      break;
    case 0: 
    default: 
      specSize = 0;
    }
    return specSize;
  }
  
  /**
   * Same rule as measureWidth, applied to the height spec.
   */
  private int measureHeight(int measureSpec)
  {
    int specMode = View.MeasureSpec.getMode(measureSpec);
    int specSize = View.MeasureSpec.getSize(measureSpec);
    switch (specMode)
    {
    case 1073741824: 
    case -2147483648: 
      break;
    case 0: 
    default: 
      specSize = 0;
    }
    return specSize;
  }
  
  /**
   * One listener serves all areas. The tags let it tell which child was clicked, and the view
   * itself also gets the listener for clicks the tagged children do not take.
   */
  public void setClickObserver(View.OnClickListener lis)
  {
    mTimeView.setOnClickListener(lis);
    mTimeView.setTag("time_area_clicked");
    mDateView.setOnClickListener(lis);
    mDateView.setTag("DATE_AREA_CLICKED");
    mWeatherCityView.setOnClickListener(lis);
    mWeatherCityView.setTag("CITY_AREA_CLICKED");
    mWeatherIconView.setOnClickListener(lis);
    mWeatherIconView.setTag("detail_weather_area_clicked");
    setOnClickListener(lis);
  }
  
  public void updateTime(String time)
  {
    // The helper turns the time string into digit values, and is4x2Layout is passed along to
    // TimeView.
    int[] nums = WeatherClockHelper.getTimeDigits(getContext(), time);
    mTimeView.setTimeDigits(nums, is4x2Layout);
  }
  
  public void updateDate(String date, WeatherInfo weather)
  {
    if (mDateView != null) {
      // The date text is built from both the date string and the weather, with 22 passed to the
      // helper as it stands.
      mDateView.setText(WeatherClockHelper.getDateText(date, weather, 22));
    }
  }
  
  /**
   * Shows a status string in the city slot, hides the icon (8 is GONE) and clears both weather
   * lines, so no old readings stay beside the status.
   */
  public void updateCityStatus(int resId)
  {
    mWeatherCityView.setCityText(resId);
    mWeatherIconView.setVisibility(8);
    mWeatherInfoTemperatureView.setText("");
    mWeatherInfoPhenomenaView.setText("");
  }
  
  public void updateCity(WeatherInfo weather)
  {
    // Null weather leaves the city text unchanged; otherwise the name is drawn within the width
    // the helper returns.
    if (weather != null)
    {
      int limitedDp = WeatherClockHelper.getCityWidth(getContext(), true);
      String cityName = WeatherClockHelper.getCityName(weather);
      mWeatherCityView.setCityTextLimited(cityName, limitedDp);
    }
  }
  
  public void updateWeatherQuality(WeatherInfo weather)
  {
    String text = WeatherClockHelper.getQualityText(weather);
    // Empty or null quality text hides the view as GONE, so the row shrinks to the city alone;
    // otherwise it becomes VISIBLE (0) with the text.
    if (!TextUtils.isEmpty(text))
    {
      mWeatherQualityView.setVisibility(0);
      mWeatherQualityView.setText(text);
    }
    else
    {
      mWeatherQualityView.setVisibility(8);
    }
  }
  
  public void updateWeatherIcon(WeatherInfo weather)
  {
    if (weather != null)
    {
      // mWeatherIndex must be a decimal integer string; parseInt throws NumberFormatException
      // otherwise, before the icon view is touched.
      int icon = Integer.parseInt(weather.mWeatherIndex);
      if (mWeatherIconView != null) {
        mWeatherIconView.setWeatherIcon(icon);
      }
    }
  }
  
  public void updateWeatherInfo(WeatherInfo weather)
  {
    // Null weather keeps the previous texts; 11 and 12 choose which helper text fills each line.
    if (weather != null)
    {
      mWeatherInfoTemperatureView.setText(WeatherClockHelper.getWeatherText(weather, 11));
      
      mWeatherInfoPhenomenaView.setText(WeatherClockHelper.getWeatherText(weather, 12));
    }
  }
}
