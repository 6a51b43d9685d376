/*
 * A horizontal row of image views that shows a time as four digit bitmaps, with a
 * SeperatorImageView inserted before the third digit.
 */
package com.tencent.qlauncher.widget.weatherclock.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;

/**
 * The clock of the weather widget: four digit images with the theme's colon between hours and
 * minutes.
 */
public class TimeView extends LinearLayout {

    private final ImageView[] digitViews = new ImageView[4];

    public TimeView(Context context, boolean is4x2Layout) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < digitViews.length; i++) {
            if (i == 2) {
                addView(new SeperatorImageView(context, is4x2Layout), newParams());
            }
            digitViews[i] = new ImageView(context);
            addView(digitViews[i], newParams());
        }
    }

    private static LayoutParams newParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each child is centred vertically, so digits and separator of different heights line up
        // on their middles.
        params.gravity = Gravity.CENTER_VERTICAL;
        return params;
    }

    /** time holds the hour and the minute, as WeatherClockUtil.getHourMinute gives them. */
    public final void setTime(int[] time, boolean is4x2Layout) {
        // Splits the hour and minute into tens and units: {9, 5} gives 0, 9, 0, 5, shown as 09 and
        // 05. The array must hold at least two entries.
        int[] digits = { time[0] / 10, time[0] % 10, time[1] / 10, time[1] % 10 };
        for (int i = 0; i < digitViews.length; i++) {
            // is4x2Layout is passed to getNumberBitmap on every call, while the separator keeps
            // the flag it got at construction.
            WeatherClockUtil.setImageBitmapSafely(digitViews[i], WeatherClockUtil.getNumberBitmap(digits[i], is4x2Layout));
        }
    }
}
