/*
 * Home-screen widget that hosts a weather clock view and routes its taps. onFinishInflate creates
 * the front view for the configured style and makes this widget its click observer. Attaching to a
 * window registers a broadcast receiver and a settings observer and subscribes to
 * WeatherWidgetManager; detaching undoes all three. Weather results arrive through onResult, which
 * redraws the front view from the manager's current state. The receiver and refreshClock redraw
 * the time. The package-private use24HourFormat and frontView fields and the settings-observer
 * methods are shared with the receiver class.
 */
package com.tencent.qlauncher.widget.weatherclock;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.LauncherWidgetView;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.widget.IntResultCallback;
import com.tencent.qlauncher.widget.WeatherWidgetManager;
import com.tencent.qqlauncher.R;

public class LauncherClockWidget extends LauncherWidgetView implements View.OnClickListener, IntResultCallback {
    /**
     * Set from WeatherClockUtil.isScreenOn2 on attach and by screen on/off broadcasts. Time
     * refreshes from the receiver happen only while it is true.
     */
    boolean use24HourFormat;
    private int clockStyle;
    WeatherClockFrontView frontView;

    private WeatherWidgetManager weatherManager;
    private String wallpaperKey;

    private ClockContentObserver settingsObserver;
    private LauncherClockWidget$ClockBroadcastReceiver clockReceiver;
    /**
     * True from the receiver registration in onAttachedToWindow until its removal in
     * onDetachedFromWindow. Repeated attach or detach callbacks therefore do not register or
     * unregister twice.
     */
    private boolean initialized;

    public LauncherClockWidget(Context context) {
        this(context, null);
    }

    public LauncherClockWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Combines the instance hash with the creation time to form a per-instance key for the
        // wallpaper change manager.
        wallpaperKey = "LauncherClockWidget_" + hashCode() + System.currentTimeMillis();
        settingsObserver = null;
        clockReceiver = null;
        initialized = false;

        initAttributes(context, attrs);
    }

    @Override
    public void onUpdateBrightStyle() {
        if (frontView != null) {
            frontView.updateBrightStyle();
        }
    }

    @Override
    public void onUpdateFont() {
        if (frontView != null) {
            frontView.updateFont();
        }
    }

    @Override
    public String getWallpaperChangeManangerKey() {
        return wallpaperKey;
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LauncherClockWidget, 0, 0);
        // Defaults to style 2, which is the only value is4x2Style treats as 4x2.
        clockStyle = ta.getInt(R.styleable.LauncherClockWidget_clockStyle, 2);
        ta.recycle();

        weatherManager = WeatherWidgetManager.getInstance();

        Resources res = getResources();
        // Horizontal padding comes from dimensions, and vertical padding is set to zero.
        setPadding(res.getDimensionPixelSize(R.dimen.launcher_widget_padding_left), 0,
                res.getDimensionPixelSize(R.dimen.launcher_widget_padding_right), 0);
    }

    private boolean is4x2Style() {
        return (clockStyle == 2);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only the 4x2 style uses a fixed-height clock view, centered vertically; the other styles
        // fill the widget.
        int clockViewHeight = 0;
        if (is4x2Style()) {
            clockViewHeight = getResources().getDimensionPixelSize(
                    R.dimen.launcher_weather_clock_widget_content_4x2_height_new);
        }

        frontView = (WeatherClockFrontView) WeatherClockUtil.createClockView(getContext(), is4x2Style(), true);
        if (frontView != null) {
            if (is4x2Style())
                addView(frontView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, clockViewHeight,
                        Gravity.CENTER_VERTICAL));
            else
                addView(frontView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));

            frontView.setClickObserver(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (frontView != null) {
            Object tag = v.getTag();
            // Tags are matched exactly, including case. The city area tag is consumed with no
            // action. Any other tag, or no tag, falls through to the weather handling.
            if (tag != null && tag instanceof String) {
                String tagText = (String) tag;
                if ("time_area_clicked".equals(tagText)) {
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_88");
                    openTarget(AppType.CLOCK);
                    return;
                } else if ("DATE_AREA_CLICKED".equals(tagText)) {
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_95");
                    openTarget(AppType.CALENDAR);
                    return;
                } else if ("CITY_AREA_CLICKED".equals(tagText)) {
                    return;
                }
            }

            Statistics.logAction("QLAUNCHER_WIFI_COUNT_912");

            // When weather is not available, the manager handles the click itself. Otherwise it
            // shows details if today's weather is known and settings if it is not.
            if (!weatherManager.isAvailable()) {
                weatherManager.onWeatherClicked();
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_910");
            } else {
                if (weatherManager.getTodayWeather() != null) {
                    weatherManager.showDetail();
                } else {
                    weatherManager.showSettings();
                }
            }
        }
    }

    // 打开目标应用
    private void openTarget(AppType appType) {
        AppShortcutInfo info = ClassifyManager.getInstance().getAppInfo(appType);
        // Launch failures, including a missing activity, are caught and dropped, so a failed
        // launch does not propagate out of the click.
        if (info != null && info.intent != null) {
            try {
                getContext().startActivity(info.intent);
            } catch (ActivityNotFoundException e) {
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!initialized) {
            registerClockReceiver();
            initialized = true;
        }
        // Recomputed on every attach, because screen broadcasts sent while the widget was detached
        // were not received.
        use24HourFormat = WeatherClockUtil.isScreenOn2(getContext());

        // When addListener returns true, the view is filled at once with the weather the manager
        // already holds.
        if (weatherManager.addListener(this)) {
            onResult(1);
        }
        weatherManager.setClockWidget(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (initialized) {
            unregisterClockReceiver();
            initialized = false;
        }

        // Clears the clock-widget registration and the listener that were set on attach.
        weatherManager.clearClockWidget();
        weatherManager.removeListener(this);
    }

    private void registerClockReceiver() {
        // Reuses the receiver object already held, if there is one; otherwise creates one bound to
        // this widget.
        LauncherClockWidget$ClockBroadcastReceiver broadcastReceiver = clockReceiver;
        if (broadcastReceiver == null) {
            broadcastReceiver = new LauncherClockWidget$ClockBroadcastReceiver(this);
        }

        // TIME_TICK arrives each minute, and the time and time-zone change actions cover manual
        // changes. The screen actions drive the flag and the observer in the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        getContext().registerReceiver(broadcastReceiver, filter);
        clockReceiver = broadcastReceiver;

        registerSettingsObserver();
    }

    private void unregisterClockReceiver() {
        if (clockReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws, so the exception is
                // swallowed and the field is cleared either way.
                getContext().unregisterReceiver(clockReceiver);
            } catch (Exception e) {
            }
            clockReceiver = null;
        }
        unregisterSettingsObserver();
    }

    final void registerSettingsObserver() {
        // The null check means repeated screen-on broadcasts register at most one observer. It
        // watches all of Settings.System, including descendant URIs, with callbacks posted to the
        // main thread.
        if (settingsObserver == null) {
            settingsObserver = new ClockContentObserver(this, new Handler(Looper.getMainLooper()));
            getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                    settingsObserver);
        }
    }

    final void unregisterSettingsObserver() {
        if (settingsObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(settingsObserver);
            settingsObserver = null;
        }
    }

    @Override
    public final void onResult(int result) {
        if (frontView != null) {
            frontView.update(null, weatherManager.getTodayWeather(), weatherManager.isUserSet(), weatherManager.isAvailable());
        }
    }

    public final void refreshClock() {
        // Only turns the flag on, never off. refresTimehWhenChanged then skips the redraw unless
        // the hour or minute has changed.
        if (!use24HourFormat) {
            use24HourFormat = WeatherClockUtil.isScreenOn2(mContext);
        }

        if (frontView != null) {
            frontView.refresTimehWhenChanged(null);
        }
    }
}
