/*
 * Abstract base for weather clock views; subclasses do the actual drawing of time, date, city and
 * weather. It keeps the last hour and minute shown, so time updates reach updateTime only when one
 * of them changes. update() runs a full refresh in a fixed order: time, then date. Next, when
 * weather info is missing, it shows a status message and the icon. When info is present, it
 * updates the city, quality, details and icon, and then the date again with the weather info.
 */
package com.tencent.qlauncher.widget.weatherclock;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.widget.WeatherInfo;
import com.tencent.qqlauncher.R;

import java.text.SimpleDateFormat;

public abstract class WeatherClockFrontView extends RelativeLayout {
    SimpleDateFormat mClockFormat;
    protected String timeZone;
    protected boolean is4x2Layout;
    /**
     * Last hour and minute passed to updateTime. Each refresh compares against them to drop calls
     * within the same minute.
     */
    private int mPrevMinute;
    private int mPrevHour;

    public boolean is4x2Layout() {
        return is4x2Layout;
    }

    public WeatherClockFrontView(Context context) {
        this(context, null);
    }

    public WeatherClockFrontView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherClockFrontView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeatherClockFrontView(Context context, boolean is4x2Layout) {
        this(context, null);
        // Assigned after the chained constructors return, so it is still false while they run.
        this.is4x2Layout = is4x2Layout;
    }

    @Override
    protected void onFinishInflate() {
        // Renders the initial time and a date without weather once the inflated children exist.
        refresTimehWhenChanged(null);
        updateDate(null, null);
    }

    public void refresTimehWhenChanged(String strTimeZone) {
        final int[] hourAndMinute = WeatherClockUtil.getHourMinute(getContext(), strTimeZone);

        // if time not changed, do not refresh
        if (mPrevHour != hourAndMinute[0] || mPrevMinute != hourAndMinute[1]) {
            mPrevHour = hourAndMinute[0];
            mPrevMinute = hourAndMinute[1];
            updateTime(hourAndMinute, strTimeZone);
        }
    }

    public void update(String strTimeZone, WeatherInfo info, boolean isWeatherLoading, boolean isWeatherFailed) {
        refresTimehWhenChanged(strTimeZone);
        updateDate(strTimeZone, null);
        if (info == null) {
            // The click tip is the default status. The loading text is chosen only when loading is
            // flagged and the network is available; otherwise the failed flag selects the failure
            // text.
            int textId = R.string.weather_click_tip;
            if (isWeatherLoading && WeatherClockUtil.isNetworkAvailable(LauncherApp.getInstance())) {
                textId = R.string.weather_click_loading;
            } else if (isWeatherFailed) {
                textId = R.string.weather_update_fail;
            }
            updateWeatherStatus(textId);
            updateWeatherIcon(info);
        } else {
            updateCity(info);
            updateWeatherQuality(info);
            updateWeatherInfo(info);
            updateWeatherIcon(info);
            updateDate(strTimeZone, info);
        }
    }

    protected void setImageBitmap(ImageView view, Bitmap bitmap) {
        // A null view or null bitmap is ignored, and the view keeps its current state. A hidden
        // view is made visible before the bitmap is set.
        if (view != null && view instanceof ImageView && bitmap != null) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            view.setImageBitmap(bitmap);
        }
    }

    protected abstract void updateTime(int[] retHourMin, String strTimeZone);

    public abstract void updateDate(String strTimeZone, WeatherInfo info);

    public abstract void updateCity(WeatherInfo info);

    public abstract void updateWeatherQuality(WeatherInfo info);

    public abstract void updateWeatherInfo(WeatherInfo info);

    public abstract void updateWeatherIcon(WeatherInfo info);

    public abstract void updateWeatherStatus(int strId);

    public abstract void updateBrightStyle();

    public abstract void updateFont();

    public abstract void setClickObserver(View.OnClickListener listener);
}
