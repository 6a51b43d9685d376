/*
 * A TextView whose size and style are set once, by the constructor taking the layout flag. The
 * size comes from one of two pixel dimension resources, chosen by that flag. The style comes from
 * WeatherClockUtil.applyTextStyle with argument 2. The standard constructors apply neither.
 */
package com.tencent.qlauncher.widget.weatherclock.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;
import com.tencent.qqlauncher.R;

public class WeatherQualityView extends TextView {

    private boolean is4x2Layout;

    public WeatherQualityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeatherQualityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherQualityView(Context context) {
        this(context, null);
    }

    public WeatherQualityView(Context context, boolean is4x2Layout) {
        this(context, null);
        this.is4x2Layout = is4x2Layout;

        // The size is set in px from the resource, so the dimension's pixel value is used as is,
        // with no extra scaling.
        if (is4x2Layout) {
            final int qualityTextSize = context.getResources().getDimensionPixelSize(
                    R.dimen.launcher_weather_clock_widget_text_size_4x2);
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, qualityTextSize);
        } else {
            final int qualityTextSize = context.getResources().getDimensionPixelSize(
                    R.dimen.launcher_weather_clock_widget_text_size);
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, qualityTextSize);
        }

        // Runs after the size is set, so any size it applies takes precedence.
        WeatherClockUtil.applyTextStyle(this, 2, is4x2Layout);

    }

}
