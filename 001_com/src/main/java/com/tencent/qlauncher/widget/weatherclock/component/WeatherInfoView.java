/*
 * A text view for the temperature or weather status text, sized and styled by a 4x2 flag. The
 * (Context, boolean) constructor stores the flag, sets a pixel text size from one of two dimension
 * resources, and applies style code 3 through WeatherClockUtil. refreshStyle reapplies style code
 * 3 with the stored flag. The other constructors leave the flag false and apply nothing.
 */
package com.tencent.qlauncher.widget.weatherclock.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;
import com.tencent.qqlauncher.R;

/**
 * 天气文字信息区域
 *
 */
public class WeatherInfoView extends TextView {
    public WeatherInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public WeatherInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public WeatherInfoView(Context context) {
        this(context, null);
    }

    private boolean is4x2;
    public WeatherInfoView(Context context, boolean is4x2) {
        this(context, null);
        this.is4x2 = is4x2;

        if(is4x2) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.launcher_weather_clock_widget_text_size_4x2));
        } else {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.launcher_weather_clock_widget_text_size));
        }
        WeatherClockUtil.applyTextStyle(this, 3, is4x2);
    }

    /** 刷新文本样式 */
    public final void refreshStyle() {
        WeatherClockUtil.applyTextStyle(this, 3, is4x2);
    }

    /**
     * Overrides the constructor's pixel size with 14sp when 4x2 and 12sp otherwise, the same rule
     * DateView.updateTextSize uses, so the two lines stay the same size.
     */
    public final void updateTextSize() {
        if(is4x2) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }
}
