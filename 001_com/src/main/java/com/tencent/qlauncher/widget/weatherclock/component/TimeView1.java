/*
 * A horizontal row of two ImageViews showing digits[0] on the left and digits[1] on the right,
 * each as a bitmap from WeatherClockUtil.getNumberBitmap. Only the constructor with the layout
 * flag creates and adds the two children. After the other constructors hourView and minuteView
 * stay null, so setDigits works only on a view built with the flag.
 */
package com.tencent.qlauncher.widget.weatherclock.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;

public class TimeView1 extends LinearLayout {

    private ImageView hourView;
    private ImageView minuteView;
    private boolean is4x2Layout;

    public TimeView1(Context context) {
        this(context, null);
    }

    public TimeView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both images get weight 1 and vertical centering. Each gets its own LayoutParams object, so
     * the margin on the second cannot leak into the first.
     */
    public TimeView1(Context context, boolean is4x2Layout) {
        this(context);
        this.is4x2Layout = is4x2Layout;

        this.setOrientation(LinearLayout.HORIZONTAL);
        hourView = new ImageView(getContext());
        minuteView = new ImageView(getContext());
        LayoutParams imgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgParams.gravity = Gravity.CENTER_VERTICAL;
        imgParams.weight = 1;
        addView(hourView, imgParams);
        imgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgParams.gravity = Gravity.CENTER_VERTICAL;
        imgParams.weight = 1;
        // Margins are in raw pixels, so this gap is 10 px whatever the screen density.
        imgParams.leftMargin = 10;
        addView(minuteView, imgParams);
    }

    /**
     * digits needs at least two entries; a shorter array throws. The flag passed here picks the
     * bitmap set, not the stored field.
     */
    public final void setDigits(int[] digits, boolean is4x2Layout) {
        WeatherClockUtil.setImageBitmapSafely(hourView, WeatherClockUtil.getNumberBitmap(digits[0], is4x2Layout));
        WeatherClockUtil.setImageBitmapSafely(minuteView, WeatherClockUtil.getNumberBitmap(digits[1], is4x2Layout));
    }
}
