/*
 * An image view for the weather icon. setWeatherIcon asks WeatherClockUtil for the bitmap that
 * matches the given weather info, passing false as the second argument, and hands it to
 * WeatherClockUtil.setImageBitmapSafely instead of calling setImageBitmap directly.
 */
package com.tencent.qlauncher.widget.weatherclock.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qlauncher.widget.WeatherInfo;
import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;

/**
 * 天气图标区域
 *
 */
public class WeatherIconView extends ImageView {
    public WeatherIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public WeatherIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public WeatherIconView(Context context) {
        this(context, null);
    }

    //冗余变量，没有用到
    private boolean is4x2;
    /**
     * Only stores the flag; unlike the two text views, this constructor applies no size or style.
     */
    public WeatherIconView(Context context, boolean is4x2) {
        this(context, null);
        this.is4x2 = is4x2;
    }

    public final void setWeatherIcon(WeatherInfo info) {
        Bitmap b = WeatherClockUtil.getWeatherIcon(info, false);
        WeatherClockUtil.setImageBitmapSafely(this, b);
    }
}
