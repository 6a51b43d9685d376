/*
 * Lays out a weather clock face in two columns: time above date on the left, and the weather icon
 * above the temperature or status text on the right. The (Context, boolean) constructor builds the
 * four children, adds them in a fixed order and applies a background. onMeasure gives the time and
 * icon views sizes that are fixed fractions of the widget. onLayout centres the two columns as one
 * group with a 5% gap between them. Within each column the narrower view is centred under or over
 * the wider one. The inherited update methods push time, date and weather data into the children.
 */
package com.tencent.qlauncher.widget.weatherclock.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.widget.WeatherInfo;
import com.tencent.qlauncher.widget.weatherclock.WeatherClockFrontView;
import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;
import com.tencent.qlauncher.widget.weatherclock.component.DateView;
import com.tencent.qlauncher.widget.weatherclock.component.TimeView;
import com.tencent.qlauncher.widget.weatherclock.component.WeatherIconView;
import com.tencent.qlauncher.widget.weatherclock.component.WeatherInfoView;

public class WeatherClockFrontView0 extends WeatherClockFrontView{

    public WeatherClockFrontView0(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public WeatherClockFrontView0(Context context) {
        this(context, null);
    }

    /**
     * These four fields are set only by the (Context, boolean) constructor; the other constructors
     * add no children.
     */
    private TimeView mTimeView;
    private DateView mDateView;
    private WeatherIconView mWeatherIconView;
    private WeatherInfoView mWeatherInfoTemperatureView;

    public WeatherClockFrontView0(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeatherClockFrontView0(Context context, boolean is4x2) {
        super(context, is4x2);
        mTimeView = new TimeView(getContext(), is4x2);
        mWeatherIconView = new WeatherIconView(getContext(), is4x2);
        mDateView = new DateView(getContext(), is4x2);
        mWeatherInfoTemperatureView = new WeatherInfoView(getContext(), is4x2);

        createLayout_4x1();
        WeatherClockUtil.applyBackground(this, is4x2);
    }


  /**
   * The add order fixes the child indices (0 time, 1 date, 2 icon, 3 info) that measureLayout_4x1
   * and makeLayout_4x1 read through getChildAt, so reordering these calls would mix up the sizes
   * and positions.
   */
  public void createLayout_4x1() {
    addView(mTimeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    addView(mDateView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    addView(mWeatherIconView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    addView(mWeatherInfoTemperatureView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

  }


    /**
     * Only the time and icon views get explicit specs here; makeLayout_4x1 reads the date and info
     * sizes as they were already measured. Example: w=400, h=200 gives a time view of 133x90 and a
     * square icon of 104.
     */
    public void measureLayout_4x1(int widthMeasureSpec, int heightMeasureSpec) {
    final int w = measureWidth(widthMeasureSpec);
    final int h = measureHeight(heightMeasureSpec);

    final View timeView = getChildAt(0);
    measureChild(timeView, MeasureSpec.makeMeasureSpec((int) (w * 0.333f), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec((int) (h * 0.452f), MeasureSpec.EXACTLY));

    final View weatherIconView = getChildAt(2);
    int imageSize = (int) (h * 0.524f);
    measureChild(weatherIconView, MeasureSpec.makeMeasureSpec(imageSize, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(imageSize, MeasureSpec.EXACTLY));


    // Called after super.onMeasure, so this call sets the final measured size of the widget.
    setMeasuredDimension(w, h);
  }

  public void makeLayout_4x1(boolean changed, int left, int top, int right, int bottom) {
    final int w = getWidth();
    final int h = getHeight();

    final View timeView = getChildAt(0);
    final int timeViewW = timeView.getMeasuredWidth();
    final int timeViewH = timeView.getMeasuredHeight();

    final View dateView = getChildAt(1);
    final int dateViewW = dateView.getMeasuredWidth();
    final int dateViewH = dateView.getMeasuredHeight();

    final View imageView = getChildAt(2);
    final int imageViewW = imageView.getMeasuredWidth();
    final int imageViewH = imageView.getMeasuredHeight();

    final View infoView = getChildAt(3);
    final int infoViewW = infoView.getMeasuredWidth();
    final int infoViewH = infoView.getMeasuredHeight();

    //时间与图标之间的间距为控件宽度的5%
    final float textIconMargin = 0.05f;

    //<editor-fold desc="先计算出要说要的各个定位点">
    // 第1行，时间,图标;第2行，日期、天气信息
    int textWidth = (int) (w * textIconMargin);
    boolean timeViewWider = false;
    boolean imageViewWider = false;
    // Each column is as wide as its wider view. Example: w=400, time 133, date 100, icon 104, info
    // 80 gives 20+133+104 = 257, with both time and icon marked as wider.
    if (timeViewW > dateViewW) {
      textWidth += timeViewW;
      timeViewWider = true;
    } else {
      textWidth += dateViewW;
    }

    if (imageViewW > infoViewW) {
      textWidth += imageViewW;
      imageViewWider = true;
    } else {
      textWidth += infoViewW;
    }

    //两边预留的空间，这个是整个内容宽度小于控件宽度的时候才有用
    int padding;
    // Continuing the example, padding = (400-257)/2 = 71. The time view spans 71..204 and the icon
    // starts at 225, which leaves the roughly 20px gap.
    if (w > textWidth) {
      //两边预留一样的空间
      padding = (w - textWidth) / 2;
    } else {
      //当内部文字宽度大于等于控件宽度的时候，就平分空间
      //注意当文字宽度大于控件的宽度的时候，算出来会是负数
      padding = (w - dateViewW - infoViewW) / 3;
    }
    //</editor-fold>

    int timeLeftX;
    int dateLeftX;

    // Example: timeLeftX=71 and dateLeftX = 71+(133-100)/2 = 87, which centres the date under the
    // time.
    if (timeViewWider) {
      //假如时间的宽度比较宽，那么底部的日期就在时间文字首部到尾部之间居中
      timeLeftX = padding;
      dateLeftX = padding + (timeViewW - dateViewW) / 2;
    } else {
      dateLeftX = padding;
      timeLeftX = padding + (dateViewW - timeViewW) / 2;
    }

    //上下居中，时间与日期之间预留控件高度的6%
    int frontHeight = timeViewH + dateViewH;
    // Example: h=200, time height 90, date height 30 gives dh=80 and a time top of (80-12)/2 = 34.
    // The date top is 200-30-34 = 136, which leaves a 12px (6%) gap between the two rows.
    int dh = h - frontHeight;
    int timeViewX = (dh - (int) (h * 0.06f)) / 2;
    int dateViewX = h - dateViewH - timeViewX;

    //<editor-fold desc="一个状态一个状态的布局">
    //时间
    timeView.layout(timeLeftX,
                    timeViewX,
                    timeLeftX + timeViewW,
                    timeViewX + timeViewH);

    //日期
    dateView.layout(dateLeftX,
                    dateViewX,
                    dateLeftX + dateViewW,
                    dateViewX + dateViewH);

    //图标
    int infoIconX = timeViewX + (timeViewH - imageViewH) / 2;
    int imageLeftX;
    int infoViewX;
    // The right column is anchored at w - padding. Example: imageLeftX = 400-71-104 = 225 and
    // infoViewX = 225+(104-80)/2 = 237.
    if (imageViewWider) {
      //假如图标要宽一些，那么天气信息就要设置在图标底部的中间
      imageLeftX = w - padding - imageViewW;
      infoViewX = imageLeftX + (imageViewW - infoViewW) / 2;
    } else {
      //假如天气信息要宽一些，那么图标就要设置在天气信息上方的中间
      infoViewX = w - padding - infoViewW;
      imageLeftX = infoViewX + (infoViewW - imageViewW) / 2;
    }
    // The icon is centred vertically on the time row: 34+(90-104)/2 = 27. The info view shares the
    // date row's top.
    imageView.layout(imageLeftX,
                     infoIconX,
                     imageLeftX + imageViewW,
                     infoIconX + imageViewH);

    //天气信息
    infoView.layout(infoViewX,
                    dateViewX,
                    infoViewX + infoViewW,
                    dateViewX + infoViewH);
    //</editor-fold>
  }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      measureLayout_4x1(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * super.onLayout runs first; the layout calls below then set the final positions of all four
     * children.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);

      makeLayout_4x1(changed, left, top, right, bottom);
    }
    /**
     * 测量控件的宽度
     */
    private int measureWidth(int measureSpec) {
        // AT_MOST and EXACTLY both yield the spec size. UNSPECIFIED yields 0, which makes every
        // child size derived from it 0.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            return specSize;
        } else if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else {
            return 0;
        }
    }

    /**
     * 测量控件的高度
     */
    private int measureHeight(int measureSpec) {
        // Same rule as measureWidth, applied to the height spec.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            return specSize;
        } else if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else{
            return 0;
        }
    }

    /**
     * One listener serves every area; the tags let it tell them apart. The icon and the info text
     * share one tag. The widget itself also gets the listener, for taps outside the children.
     */
    @Override
    public void setClickObserver(OnClickListener onClickListener) {
        mTimeView.setOnClickListener(onClickListener);
        mTimeView.setTag("time_area_clicked");

        mDateView.setOnClickListener(onClickListener);
        mDateView.setTag("DATE_AREA_CLICKED");

        mWeatherIconView.setOnClickListener(onClickListener);
        mWeatherIconView.setTag("detail_weather_area_clicked");

        mWeatherInfoTemperatureView.setOnClickListener(onClickListener);
        mWeatherInfoTemperatureView.setTag("detail_weather_area_clicked");

        setOnClickListener(onClickListener);
    }

    /**
     * Reads the current hour and minute for the timeZone stored by updateTime and sets them again.
     * It then restyles the date and info text.
     */
    @Override
    public void updateBrightStyle() {
        int[] time = WeatherClockUtil.getHourMinute(getContext(), timeZone);
        mTimeView.setTime(time, is4x2Layout);
        mDateView.refreshStyle();
        mWeatherInfoTemperatureView.refreshStyle();
    }

    /**
     * Switches both text lines to scaled-pixel sizes; the time and icon views are not changed.
     */
    @Override
    public void updateFont() {
       mDateView.updateTextSize();
       mWeatherInfoTemperatureView.updateTextSize();
    }

    /**
     * Stores the zone so that updateBrightStyle can read the time again later.
     */
    @Override
    protected void updateTime(int[] time, String timeZone) {
        this.timeZone = timeZone;
        mTimeView.setTime(time, is4x2Layout);
    }

    @Override
    public void updateDate(String dateLine, WeatherInfo weatherInfo) {
        if(mDateView != null) {
            // Format code 20 is used; unlike the 4x1 view, no shorter format is tried.
            String dString = WeatherClockUtil.formatDateLine(dateLine, weatherInfo, 20);
            mDateView.setText(dString);
        }
    }

    /**
     * status is a string resource id. Its text replaces whatever temperature range the info view
     * was showing.
     */
    @Override
    public void updateWeatherStatus(int status) {
        mWeatherInfoTemperatureView.setText(getContext().getString(status));
    }

    /**
     * This layout has no city view, so the call does nothing.
     */
    @Override
    public void updateCity(WeatherInfo weatherInfo) {

    }

    @Override
    public void updateWeatherQuality(WeatherInfo weatherInfo) {

    }

    /**
     * Sets the icon, then changes the widget background to match the same weather info.
     */
    @Override
    public void updateWeatherIcon(WeatherInfo weatherInfo) {
        if(mWeatherIconView != null) {
            mWeatherIconView.setWeatherIcon(weatherInfo);
        }
        WeatherClockUtil.applyWeatherBackground(this, weatherInfo, is4x2Layout);
    }

    @Override
    public void updateWeatherInfo(WeatherInfo weatherInfo) {
        // Null info leaves the previous text in place.
        if(weatherInfo != null) {
            mWeatherInfoTemperatureView.setText(WeatherClockUtil.getTemperatureRange(weatherInfo, 13));
        }
    }

}
