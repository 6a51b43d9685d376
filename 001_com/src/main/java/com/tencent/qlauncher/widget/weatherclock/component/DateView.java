/*
 * A text view for the date line, sized and styled by a 4x2 flag. The (Context, boolean)
 * constructor stores the flag, sets a pixel text size from one of two dimension resources, and
 * applies style code 0 through WeatherClockUtil. refreshStyle reapplies that same style. The other
 * constructors skip both steps and leave the flag false.
 */
package com.tencent.qlauncher.widget.weatherclock.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;
import com.tencent.qqlauncher.R;

/**
 * 日期区域组件
 *
 */
public class DateView extends TextView {
    public DateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public DateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public DateView(Context context) {
        this(context, null);
    }

    private boolean is4x2;
    public DateView(Context context, boolean is4x2) {
        this(context, null);
        this.is4x2 = is4x2;
        if(is4x2) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.launcher_weather_clock_widget_text_size_4x2));
        } else {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.launcher_weather_clock_widget_text_size));
        }
        WeatherClockUtil.applyTextStyle(this, 0, is4x2);
    }

    /** 刷新文本样式 */
    public final void refreshStyle() {
        WeatherClockUtil.applyTextStyle(this, 0, is4x2);
    }

    /**
     * Replaces the constructor's pixel size with a scaled-pixel size: 14sp for 4x2, 12sp
     * otherwise. After this call the dimension resource no longer sets the size.
     */
    public final void updateTextSize() {
        if(is4x2) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }
}
