/*
 * Lays out the 4x1 weather clock face in two columns: time above date on the left, left-aligned,
 * and the icon above the temperature or status text on the right. The (Context, boolean)
 * constructor builds the four children, adds them in a fixed order and applies a background.
 * onMeasure sizes the time and icon views as fractions of the widget. onLayout centres both
 * columns as one group with a 22.2% gap. The inherited update methods feed data to the children,
 * and updateDate switches to another date format when the bottom row is too wide.
 */
package com.tencent.qlauncher.widget.weatherclock.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.widget.WeatherInfo;
import com.tencent.qlauncher.widget.weatherclock.WeatherClockFrontView;
import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;
import com.tencent.qlauncher.widget.weatherclock.component.DateView;
import com.tencent.qlauncher.widget.weatherclock.component.TimeView;
import com.tencent.qlauncher.widget.weatherclock.component.WeatherIconView;
import com.tencent.qlauncher.widget.weatherclock.component.WeatherInfoView;

/**
 * 4x1的时候的前端视图
 *
 */
public class WeatherClockFrontView1 extends WeatherClockFrontView{

    public WeatherClockFrontView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public WeatherClockFrontView1(Context context) {
        this(context, null);
    }

    /**
     * Set only by the (Context, boolean) constructor; the other constructors add no children.
     */
    private TimeView mTimeView;
    private DateView mDateView;
    private WeatherIconView mWeatherIconView;
    private WeatherInfoView mWeatherInfoTemperatureView;

    public WeatherClockFrontView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeatherClockFrontView1(Context context, boolean is4x2) {
        super(context, is4x2);
        mTimeView = new TimeView(getContext(), is4x2);
        mWeatherIconView = new WeatherIconView(getContext(), is4x2);
        mDateView = new DateView(getContext(), is4x2);
        mWeatherInfoTemperatureView = new WeatherInfoView(getContext(), is4x2);

        createLayout_4x1();
        WeatherClockUtil.applyBackground(this, is4x2);
    }


  /**
   * The add order fixes the child indices (0 time, 1 date, 2 icon, 3 info) that measuring and
   * layout read through getChildAt. Reordering these calls would break both.
   */
  public void createLayout_4x1() {
    addView(mTimeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    addView(mDateView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    addView(mWeatherIconView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    addView(mWeatherInfoTemperatureView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

  }


    /**
     * Only the time and icon views are measured here; the date and info sizes are read as already
     * measured. Example: w=400, h=200 gives a time view of 133x90 and an icon of 104x104.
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


    // Runs after super.onMeasure, so this call sets the final size.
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

    //时间与图标之间的间距为控件宽度的22.2%
    final float textIconMargin = 0.222f;

    //<editor-fold desc="先计算出要说要的各个定位点">
    // 第1行，时间,图标;第2行，日期、天气信息
    int textWidth = (int) (w * textIconMargin);
    boolean imageViewWider = false;
    // Only the right column's wider view is tracked, because the left column is left-aligned.
    // Example: w=400 gives a margin of 88; time 133 and date 100 give 133; icon 104 and info 80
    // give 104; total 325.
    if (timeViewW > dateViewW) {
      textWidth += timeViewW;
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
    // Example: padding = (400-325)/2 = 37. Overflow case: w=300 gives a margin of 66, date 150 and
    // icon 104, so the total is 320 and padding = (300-150-100)/3 = 16.
    if (w > textWidth) {
      //两边预留一样的空间
      padding = (w - textWidth) / 2;
    } else {
      //当内部文字宽度大于等于控件宽度的时候，就平分空间
      //注意当文字宽度大于控件的宽度的时候，算出来会是负数
      padding = (w - dateViewW - infoViewW) / 3;
    }
    //</editor-fold>

    //上下居中，时间与日期之间预留控件高度的6%
    int frontHeight = timeViewH + dateViewH;
    // Example: h=200, time height 90, date height 30 put the time top at (80-12)/2 = 34 and the
    // date top at 200-30-34 = 136.
    int dh = h - frontHeight;
    int timeViewX = (dh - (int) (h * 0.06f)) / 2;
    int dateViewX = h - dateViewH - timeViewX;

    //<editor-fold desc="一个状态一个状态的布局">
    //时间，与日期左对齐
    timeView.layout(padding,
                    timeViewX,
                    padding + timeViewW,
                    timeViewX + timeViewH);

    //日期
    dateView.layout(padding,
                    dateViewX,
                    padding + dateViewW,
                    dateViewX + dateViewH);

    //图标
    int infoIconX = timeViewX + (timeViewH - imageViewH) / 2;
    int imageLeftX;
    int infoViewX;
    // Example with padding 37: imageLeftX = 400-37-104 = 259 and infoViewX = 259+(104-80)/2 = 271.
    // The time ends at 170, which leaves an 89px gap.
    if (imageViewWider) {
      //假如图标要宽一些，那么天气信息就要设置在图标底部的中间
      imageLeftX = w - padding - imageViewW;
      infoViewX = imageLeftX + (imageViewW - infoViewW) / 2;
    } else {
      //假如天气信息要宽一些，那么图标就要设置在天气信息上方的中间
      infoViewX = w - padding - infoViewW;
      imageLeftX = infoViewX + (infoViewW - imageViewW) / 2;
    }
    // The icon is centred on the time row: 34+(90-104)/2 = 27.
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
     * super.onLayout runs first; the layout calls then fix the final child positions.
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
        // AT_MOST and EXACTLY return the spec size. UNSPECIFIED returns 0, and every derived child
        // size becomes 0.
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
        // Same rule as measureWidth, applied to the height.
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
     * One listener serves every area, and tags tell the areas apart. The icon and the info text
     * share a tag. The widget itself also listens, for taps outside the children.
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
     * Reads the hour and minute again for the zone saved by updateTime, then restyles the date and
     * info text.
     */
    @Override
    public void updateBrightStyle() {
        int[] time = WeatherClockUtil.getHourMinute(getContext(), timeZone);
        mTimeView.setTime(time, is4x2Layout);
        mDateView.refreshStyle();
        mWeatherInfoTemperatureView.refreshStyle();
    }

    @Override
    public void updateFont() {
        // Logs at error level on every call, then resets both text lines to scaled-pixel sizes.
        Log.e("更新字体", "更新字体");
       mDateView.updateTextSize();
       mWeatherInfoTemperatureView.updateTextSize();
    }

    /**
     * Saves the zone so that updateBrightStyle can read the time again.
     */
    @Override
    public void updateTime(int[] time, String timeZone) {
        this.timeZone = timeZone;
        mTimeView.setTime(time, is4x2Layout);
    }

    @Override
    public void updateDate(String dateLine, WeatherInfo weatherInfo) {
        if(mDateView != null) {
            // The width check below uses the views' measured widths together with getWidth(). When
            // they are too wide, the line is formatted again with code 21 instead of 20.
            String dString = WeatherClockUtil.formatDateLine(dateLine, weatherInfo, 20);
            mDateView.setText(dString);
            /* 日期和天气文字占用的宽度超过控件宽度时，换用另一种日期格式 */
            if(mDateView.getMeasuredWidth() + mWeatherInfoTemperatureView.getMeasuredWidth() > getWidth()) {
                dString = WeatherClockUtil.formatDateLine(dateLine, weatherInfo, 21);
                mDateView.setText(dString);
            }
        }
    }

    /**
     * status is a string resource id. Its text replaces the temperature range.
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
     * Sets the icon, then changes the background to match the same weather info.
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
        // Null info keeps the previous text.
        if(weatherInfo != null) {
            mWeatherInfoTemperatureView.setText(WeatherClockUtil.getTemperatureRange(weatherInfo, 13));
        }
    }

}
