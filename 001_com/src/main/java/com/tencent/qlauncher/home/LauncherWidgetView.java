/*
 * Base class for launcher home-screen widgets, plus a factory that picks the concrete widget
 * layout from an item's uri. Each instance registers as a wallpaper style listener while attached,
 * under a key supplied by the subclass, and unregisters on detach. Touch interception does its own
 * long-press detection: a down event posts a LongPressRunnable after the system long-press
 * timeout, and an up or cancel removes it. Once a long press has fired, the next intercepted event
 * is swallowed.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperListenerRegistry;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperStyleListener;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.widget.LauncherSearchWidget;
import com.tencent.qlauncher.widget.game.ui.LauncherGameWidget;
import com.tencent.qlauncher.widget.optgame.view.LauncherOptGameWidget;
import com.tencent.qlauncher.widget.weatherclock.LauncherClockWidget;
import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;
import com.tencent.qqlauncher.R;

public abstract class LauncherWidgetView extends FrameLayout implements WallpaperStyleListener {

    // ==================== 变量 ====================
    protected Context mContext;

    // ==================== 长按相关 ====================
    protected boolean mHasPerformedLongPress;
    /**
     * Created on the first down event and reused afterwards; the same instance is posted and
     * removed, so removeCallbacks matches it.
     */
    protected LongPressRunnable mPendingCheckForLongPress;

    // ==================== 工厂方法 ====================
    public static LauncherWidgetView inflate(final Context context, ViewGroup viewParent, UriItemInfo uriItemInfo) {
        // A null context or an empty uri yields null. So does any uri not matched below, including
        // the analog and digital clock uris, whose branch inflates nothing.
        if (context == null || TextUtils.isEmpty(uriItemInfo.uri)) {
            return null;
        }

        LauncherWidgetView widget = null;

        // 根据uri选择widget
        if ("qlauncher://launcher_widget_weather_clock".equals(uriItemInfo.uri)) {
            // WeatherClockUtil picks the container layout from whether spanY is 2. attachToRoot is
            // false, so the parent only supplies layout params and the caller adds the widget.
            widget = (LauncherClockWidget) LayoutInflater.from(context).inflate(WeatherClockUtil.getContainerLayoutRes(uriItemInfo.spanY == 2), viewParent, false);
        } else if ("qlauncher://launcher_widget_search".equals(uriItemInfo.uri)) {
            // 搜索框
            widget = (LauncherSearchWidget) LayoutInflater.from(context).inflate(R.layout.launcher_widget_searchbar, viewParent, false);
        } else if ("qlauncher://launcher_widget_analog_clock".equals(uriItemInfo.uri)
            || "qlauncher://launcher_widget_digital_clock".equals(uriItemInfo.uri)) {
            // 时钟
        } else if ("qlauncher://launcher_game_widget_uri".equals(uriItemInfo.uri)) {
                    // 游戏中心
                    widget = (LauncherGameWidget) LayoutInflater.from(context).inflate(R.layout.launcher_widget_game, viewParent, false);
        } else if("qlauncher://launcher_opt_game_widget".equals(uriItemInfo.uri)) {            
                widget = (LauncherOptGameWidget)LayoutInflater.from(context).inflate(R.layout.launcher_opt_widget_game, viewParent, false);
        }

        return widget;
    }

    public LauncherWidgetView(Context context) {
        super(context);
        init(context);
    }

    public LauncherWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LauncherWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // ==================== 初始化 ====================
    private void init(Context context) {
        mContext = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reset on attach so a flag left from an earlier attachment can't swallow the first touch.
        mHasPerformedLongPress = false;
        WallpaperListenerRegistry.getInstance().register(getWallpaperChangeManangerKey(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WallpaperListenerRegistry.getInstance().unregister(getWallpaperChangeManangerKey());
    }

    // ==================== 事件拦截 ====================
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // While the workspace has a folder open or editing disabled, every event is intercepted,
        // so the widget's children get no touches.
        if (mContext instanceof Launcher
                && (((Launcher) mContext).getWorkspace().isFolderOpen() || ((Launcher) mContext).getWorkspace().isEditingDisabled())) {
            return true;
        }

        // a long press already fired: swallow this event once
        if (mHasPerformedLongPress) {
            // The flag is cleared first so only one event is taken; the event after it goes
            // through the switch again.
            mHasPerformedLongPress = false;
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a down event starts the timer. Moves don't cancel it here, so the long
                // press fires unless an up, a cancel or cancelLongPress comes first.
                postCheckForLongClick();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHasPerformedLongPress = false;
                if (mPendingCheckForLongPress != null) removeCallbacks(mPendingCheckForLongPress);
                break;
        }
        return result;
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        mHasPerformedLongPress = false;
        // Clears the same flag and pending check as an up event, for callers outside the touch
        // path.
        if (mPendingCheckForLongPress != null) removeCallbacks(mPendingCheckForLongPress);
    }

    protected void postCheckForLongClick() {
        mHasPerformedLongPress = false;

        if (mPendingCheckForLongPress == null) {
            mPendingCheckForLongPress = new LongPressRunnable(this);
        }
        // The attach count is taken each time the check is posted, to match the count that
        // windowAttachCount reports later.
        mPendingCheckForLongPress.recordAttachCount();
        postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
    }


    /** The view's attach count, for the long-press check posted from outside the view. */
    final int windowAttachCount() {
        return getWindowAttachCount();
    }
}
