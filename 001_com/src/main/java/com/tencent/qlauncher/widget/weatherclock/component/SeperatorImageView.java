/*
 * An ImageView that gets its look only from the constructor taking a layout flag, which hands the
 * view to WeatherClockUtil.applyClockColon. The standard constructors leave it unstyled, with
 * is4x2Layout false.
 */
package com.tencent.qlauncher.widget.weatherclock.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;

public class SeperatorImageView extends ImageView {

    private boolean is4x2Layout;

    public SeperatorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SeperatorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeperatorImageView(Context context) {
        this(context, null);
    }

    public SeperatorImageView(Context context, boolean is4x2Layout) {
        this(context, null);
        this.is4x2Layout = is4x2Layout;
        WeatherClockUtil.applyClockColon(this, is4x2Layout);
    }

}
