/*
 * A horizontal row showing a city name in a TextView, optionally preceded by an icon on the left.
 * The four-argument constructor builds, sizes and styles the children through WeatherClockHelper.
 * With only the standard constructors, cityText stays null and both setters do nothing.
 */
package com.tencent.qlauncher.widget.weatherclock.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.widget.weatherclock.WeatherClockHelper;
import com.tencent.qqlauncher.R;

public class WeatherCityView extends LinearLayout {

    private TextView cityText;
    private ImageView iconView;
    private boolean is4x2Layout;

    public WeatherCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherCityView(Context context) {
        this(context, null);
    }

    /**
     * openLocation is not read here. The icon and the text share one centered wrap-content params
     * object, and the icon is added first so it sits left of the text.
     */
    public WeatherCityView(Context context, boolean is4x2Layout, boolean hasicon, boolean openLocation) {
        this(context, null);
        this.is4x2Layout = is4x2Layout;
        if (hasicon) {
            iconView = new ImageView(getContext());
        }
        cityText = new TextView(getContext());
        LayoutParams tvparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvparams.gravity = Gravity.CENTER_VERTICAL;
        setOrientation(LinearLayout.HORIZONTAL);
        if (hasicon) {
            addView(iconView, tvparams);
        }
        addView(cityText, tvparams);
        // The text size comes from a pixel dimension resource, one per layout variant, and is
        // applied in px so it is not scaled again.
        if (is4x2Layout) {
            int size= context.getResources().getDimensionPixelSize(R.dimen.launcher_weather_clock_widget_text_size_4x2);
            cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } else {
            int size= context.getResources().getDimensionPixelSize(R.dimen.launcher_weather_clock_widget_text_size);
            cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

        WeatherClockHelper.applyTextStyle(cityText, 1, is4x2Layout);
        if (hasicon) {
            WeatherClockHelper.setupCityIcon(iconView);
        }

    }

    /**
     * status is a string resource id, because TextView.setText(int) looks the id up instead of
     * showing the number.
     */
    public final void setCityText(int status) {
        if (cityText != null) { cityText.setText(status); }
    }

    /**
     * Names longer than limit chars are cut and get "..." appended. For example, "Shenzhen" with
     * limit 5 becomes "Shenz...", while a 5-char name is shown whole. city must not be null.
     */
    public final void setCityTextLimited(String city, int limit) {
        if (cityText != null) {
            if (city.length() <= limit) {
                cityText.setText(city);
            } else {
                city = city.substring(0, limit) + "...";
                cityText.setText(city);
            }
        }
    }
}
