/*
 * Wires the inflated analog clock view to open the clock app on tap. onFinishInflate finds the
 * clock child and registers the widget itself as its click listener. onClick asks ClassifyManager
 * for the clock app's shortcut and starts its intent. If no shortcut or intent is known, the tap
 * does nothing, and launch failures are only logged.
 */
package com.tencent.qlauncher.widget.analogclock;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.home.LauncherWidgetView;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qqlauncher.R;

import qrom.component.log.QRomLog;

/**
 * Analog clock home-screen widget. A tap opens the clock app the classifier knows.
 */
public class LauncherAnalogClockWidget extends LauncherWidgetView implements View.OnClickListener {
    private View clockView;

    public LauncherAnalogClockWidget(Context context) {
        this(context, null);
    }

    public LauncherAnalogClockWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LauncherAnalogClockWidget(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain this id, or the listener call below fails on null.
        this.clockView = findViewById(R.id.launcher_widget_analog_clk);
        this.clockView.setOnClickListener(this);
    }

    @Override
    public String getWallpaperChangeManangerKey() {
        // Appending hashCode() gives each widget instance its own key, as long as the hash codes
        // differ.
        return "LauncherAnalogClockWidget_" + hashCode();
    }

    /** The dial shows no text and keeps its art, so font and wallpaper changes leave it as it is. */
    @Override
    public void onUpdateFont() {
    }

    @Override
    public void onUpdateBrightStyle() {
    }

    @Override
    public void onClick(View view) {
        launchApp(AppType.CLOCK);
    }

    private void launchApp(AppType appType) {
        AppShortcutInfo itemInfo = ClassifyManager.getInstance().getAppInfo(appType);
        if (itemInfo != null && itemInfo.intent != null) {
            try {
                // NEW_TASK lets the activity start from a view's Context, which need not be an
                // Activity.
                itemInfo.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(itemInfo.intent);
            } catch (ActivityNotFoundException e) {
                QRomLog.e("LauncherAnalogClockWidget", e.getMessage());
            } catch (Exception e) {
                QRomLog.e("LauncherAnalogClockWidget", e.getMessage());
            }
        }
    }
}
