/*
 * A weather clock face that places five children by hand, using fractions of its own width and
 * height: weather icon, date, time, city and weather info. The layout-flag constructor creates the
 * children and adds them in an order that depends on the variant. onMeasure and onLayout then run
 * the matching measure and layout passes, which look children up by index and so depend on that
 * add order. The update methods push time, date, city and weather data into the children.
 * setClickObserver gives each clickable area a tag so one listener can tell them apart.
 */
package com.tencent.qlauncher.widget.weatherclock.impl;

import android.content.Context;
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

public class WeatherClockFrontView3 extends WeatherClockFrontView {

    /**
     * The child views are created only by the layout-flag constructor; the other constructors
     * leave them null.
     */
    private TimeView mTimeView;
    private WeatherIconView mWeatherIconView;
    private DateView mDateView;
    private WeatherCityView mWeatherCityView;
    private WeatherInfoView mWeatherInfoView;


    public WeatherClockFrontView3(Context context) {
        this(context,null);
    }

    public WeatherClockFrontView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherClockFrontView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * The children must exist before createLayout_* adds them. setupFrontView runs last, once the
     * tree is complete.
     */
    public WeatherClockFrontView3(Context context, boolean is4x2Layout) {
        super(context, is4x2Layout);
        mTimeView =  new TimeView(getContext(), is4x2Layout);
        mWeatherIconView = new WeatherIconView(getContext(), is4x2Layout);
        mDateView = new DateView(getContext(), is4x2Layout);
        mWeatherCityView =  new WeatherCityView(getContext(), is4x2Layout, true, true);
        mWeatherInfoView = new WeatherInfoView(getContext(), is4x2Layout);

        if (is4x2Layout) {
            this.createLayout_4x2();
        } else {
            this.createLayout_4x1();
        }
        WeatherClockHelper.setupFrontView(this, is4x2Layout);
    }

    /**
     * This add order fixes the indices that the 4x2 passes use: 0 icon, 1 date, 2 time, 3 city, 4
     * info.
     */
    public void createLayout_4x2() {
        this.addView(mWeatherIconView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
        this.addView(mDateView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        this.addView(mTimeView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
        this.addView(mWeatherCityView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        this.addView(mWeatherInfoView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
    }

    /**
     * This add order fixes the indices that the 4x1 passes use: 0 icon, 1 time, 2 city, 3 info, 4
     * date.
     */
    public void createLayout_4x1() {
        this.addView(mWeatherIconView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.addView(mTimeView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.addView(mWeatherCityView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.addView(mWeatherInfoView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.addView(mDateView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Re-measures only children 0 and 2 with exact specs. For a 400 px width, the icon becomes a
     * 136x136 square (34%). Child 2, the time view in the 4x2 order, gets 187 px (46.8%) by 73 px
     * (39.2% of that width).
     */
    public void measureLayout_4x2(int widthMeasureSpec,int heightMeasureSpec) {
        int realWidth = measureWidth(widthMeasureSpec);
        int realHeight = measureHeight(heightMeasureSpec);

        View button = getChildAt(0);
        int myValidWidth = (int) (realWidth * 0.34f);
        measureChild(button, MeasureSpec.makeMeasureSpec(myValidWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(myValidWidth, MeasureSpec.EXACTLY));

        View dateView = getChildAt(2);
        myValidWidth = (int) (realWidth * 0.468);
        measureChild(dateView, MeasureSpec.makeMeasureSpec(myValidWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (myValidWidth * 0.392f), MeasureSpec.EXACTLY));

        setMeasuredDimension(realWidth, realHeight);
    }

    /**
     * Re-measures only children 0 and 1 with exact specs. For a 400 px width, the icon becomes a
     * 108x108 square (27.2%, truncated). Child 1, the time view, gets 164 px (41%) by 65 px (40%
     * of 164, truncated).
     */
    public void measureLayout_4x1(int widthMeasureSpec, int heightMeasureSpec) {
        int realWidth = measureWidth(widthMeasureSpec);
        int realHeight = measureHeight(heightMeasureSpec);

        View button = getChildAt(0);
        int myValidWidth = (int) (realWidth * 0.272f);
        measureChild(button, MeasureSpec.makeMeasureSpec(myValidWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(myValidWidth, MeasureSpec.EXACTLY));

        View timeView = getChildAt(1);
        myValidWidth = (int) (realWidth * 0.41);
        measureChild(timeView, MeasureSpec.makeMeasureSpec(myValidWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (myValidWidth * 0.400f), MeasureSpec.EXACTLY));

        setMeasuredDimension(realWidth, realHeight);
    }

    /**
     * Uses the sizes measured earlier. For a 400x200 view with a 136 px icon, the icon goes at
     * left 21 (5.4%) and top 32, which centers it vertically.
     */
    public void makeLayout_4x2(boolean changed, int l, int t, int r, int b) {
        // 确定icon位置
        View view = getChildAt(0);
        int left = (int) (getWidth() * 0.054f);
        int top = (getHeight() - view.getMeasuredHeight()) / 2;
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());

        // 确定date view的位置
        view = getChildAt(1);
        // The date and the time are right-aligned with the same 5.4% margin, at 8.7% and 26.5% of
        // the height from the top.
        left = (int) (getWidth() * 0.054f);
        left = getWidth() - view.getMeasuredWidth() - left;
        top = (int) (getHeight() * 0.087);
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());

        // 确定时间view的位置
        view = getChildAt(2);
        left = (int) (getWidth() * 0.054f);
        left = getWidth() - view.getMeasuredWidth() - left;
        top = (int) (getHeight() * 0.265f);
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());

        // 确定天气情况
        view = getChildAt(4);
        left = (int) (getWidth() * 0.054f);
        top = (int) (getHeight() * 0.186f);
        left = getWidth() - view.getMeasuredWidth() - left;
        top = getHeight() - view.getMeasuredHeight() - top;
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());

        // 确定城市view的位置
        view = getChildAt(3);
        // Relies on left and top still holding the info view's position from the step above. The
        // city view ends 30 px left of the info view and shares its top, so this step must come
        // after the info view is placed.
        left = left - 30 - view.getMeasuredWidth();
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    /**
     * The icon is 5.8% in from the left and centered vertically. The time view is right-aligned
     * with a 4.9% margin, 16% from the top.
     */
    public void makeLayout_4x1(boolean changed, int l, int t, int r, int b) {
        // 确定icon位置
        View view = getChildAt(0);
        int left = (int) (getWidth() * 0.058f);
        int top = (getHeight() - view.getMeasuredHeight()) / 2;
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());

        // 确定时间view的位置
        view = getChildAt(1);
        left = (int) (getWidth() * 0.049f);
        left = getWidth() - view.getMeasuredWidth() - left;
        top = (int) (getHeight() * 0.16);
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());

        // 确定天气情况
        view = getChildAt(3);
        // The bottom row starts with the info view, right-aligned, its bottom 16% of the height
        // above the bottom edge. The next two steps chain leftward from it.
        left = (int) (getWidth() * 0.049f);
        top = (int) (getHeight() * 0.16);
        left = getWidth() - view.getMeasuredWidth() - left;
        top = getHeight() - view.getMeasuredHeight() - top;
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());

        // 确定date view的位置
        view = getChildAt(4);
        // Reuses the info view's left and top, so the date view sits 10 px left of the info view
        // on the same top.
        left = left - 10 - view.getMeasuredWidth();
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());

        // 确定城市view的位置
        view = getChildAt(2);
        // left now holds the date view's left, so the city view sits 10 px further left.
        // Reordering these steps would break the chain.
        left = left - 10 - view.getMeasuredWidth();
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    /**
     * super.onMeasure runs first. The variant pass then re-measures its chosen children and calls
     * setMeasuredDimension last, so its size overrides whatever the base call set.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (is4x2Layout) {
            measureLayout_4x2(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureLayout_4x1(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The variant pass runs after super.onLayout, so its child.layout calls set the final
     * positions.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (is4x2Layout) {
            makeLayout_4x2(changed, l, t, r, b);
        } else {
            makeLayout_4x1(changed, l, t, r, b);
        }
    }

    /**
     * Returns the spec size for AT_MOST or EXACTLY, and 0 for UNSPECIFIED. With no constraint,
     * every fraction-based size and position becomes 0.
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        return result;
    }

    /**
     * Same rule as measureWidth, applied to the height spec.
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        return result;
    }

    /**
     * One listener serves every area and tells them apart by the tag string. The info view gets no
     * listener of its own. The root view also gets the listener, so a click outside the tagged
     * children reports this view as its source.
     */
    @Override
    public void setClickObserver(final OnClickListener listener) {
        this.mTimeView.setOnClickListener(listener);
        this.mTimeView.setTag("time_area_clicked");

        this.mDateView.setOnClickListener(listener);
        this.mDateView.setTag("DATE_AREA_CLICKED");

        this.mWeatherCityView.setOnClickListener(listener);
        this.mWeatherCityView.setTag("CITY_AREA_CLICKED");

        this.mWeatherIconView.setOnClickListener(listener);
        this.mWeatherIconView.setTag("detail_weather_area_clicked");

        this.setOnClickListener(listener);
    }

    /**
     * The helper turns the time string into the digit array that the time view draws, using this
     * view's layout flag.
     */
    @Override
    public void updateTime(final String value) {
        int[] digits = WeatherClockHelper.parseTimeDigits(getContext(), value);
        this.mTimeView.setDigits(digits, this.is4x2Layout);
    }

    /**
     * The null check stops this call from throwing on a view built without the layout-flag
     * constructor. The last argument to formatDate is 22 for 4x2 and 24 for 4x1.
     */
    @Override
    public void updateDate(final String dateStr, final WeatherInfo weather) {
        if (this.mDateView != null) {
            if (is4x2Layout()) {
                this.mDateView.setText(WeatherClockHelper.formatDate(dateStr, weather, 22));
            } else {
                this.mDateView.setText(WeatherClockHelper.formatDate(dateStr, weather, 24));
            }
        }
    }

    /**
     * status is a string resource id shown as the city text, and the info text is cleared. The
     * icon is set GONE, and no method shown here makes it visible again.
     */
    @Override
    public void updateCityStatus(final int status) {
        this.mWeatherCityView.setCityText(status);
        this.mWeatherIconView.setVisibility(View.GONE);
        this.mWeatherInfoView.setText("");
    }

    /**
     * A null weather keeps the current city text. Otherwise the helper's limit truncates the name;
     * for example, limit 4 turns "Boston" into "Bost...".
     */
    @Override
    public void updateCity(final WeatherInfo weather) {
        if (weather != null) {
            int limit = WeatherClockHelper.getCityTextLimit(getContext(), true);
            String cityText = WeatherClockHelper.getCityName(weather);
            this.mWeatherCityView.setCityTextLimited(cityText, limit);
        }
    }
    /**
     * Does nothing in this variant, which has no quality view among its children.
     */
    @Override
    public void updateWeatherQuality(final WeatherInfo weather) {
    }

    /**
     * mWeatherIndex is parsed as a decimal int. A null or non-numeric value throws
     * NumberFormatException, which is not caught here.
     */
    @Override
    public void updateWeatherIcon(final WeatherInfo weather) {
        if (weather != null) {
            int weatherIndex = Integer.parseInt(weather.mWeatherIndex);
            if (this.mWeatherIconView != null) {
                this.mWeatherIconView.setWeatherIcon(weatherIndex);
            }
        }
    }

    /**
     * A null weather leaves the old info text. Otherwise formatWeatherInfo gets 13 for 4x2 and 11
     * for 4x1.
     */
    @Override
    public void updateWeatherInfo(final WeatherInfo weather) {
        if (weather != null) {
            if (is4x2Layout()) {
                this.mWeatherInfoView.setText(WeatherClockHelper.formatWeatherInfo(weather, 13));
            } else {
                this.mWeatherInfoView.setText(WeatherClockHelper.formatWeatherInfo(weather, 11));
            }
        }
    }

}
