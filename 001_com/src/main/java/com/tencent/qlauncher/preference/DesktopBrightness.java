/*
 * Shows a seek bar that sets the screen brightness. The bar's range of 0 to 225 maps to brightness
 * 30 to 255 by adding 30. While the user drags, only the launcher window's brightness follows the
 * bar; on release the value is written to the system SCREEN_BRIGHTNESS setting and an action is
 * logged. A BrightnessObserver is registered while the view is attached to a window and
 * unregistered when it is detached.
 */
package com.tencent.qlauncher.preference;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;

public class DesktopBrightness extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    SeekBar brightnessBar;
    private BrightnessObserver brightnessObserver;

    public DesktopBrightness(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        brightnessBar = (SeekBar) findViewById(R.id.desktop_brightness_seekbar);
        // With the offset of 30, the maximum of 225 reaches brightness 255 and progress 0 means
        // brightness 30.
        brightnessBar.setMax(225);
    	// Subtracts the offset, so a system brightness of 130 shows as progress 100. The listener
    	// is set after this call, so this initial setProgress does not change the window.
    	brightnessBar.setProgress(DesktopQuickSwitch.getScreenBrightness(LauncherApp.getInstance().getContentResolver()) - 30);
        brightnessBar.setOnSeekBarChangeListener(this);
    }

    @Override
	protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps a repeated attach from registering a second observer.
        if (brightnessObserver == null) {
            brightnessObserver = new BrightnessObserver(this, new Handler(Looper.getMainLooper()), getContext());
            brightnessObserver.register();
        }
    }

	@Override
	protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (brightnessObserver != null) {
            brightnessObserver.unregister();
            // Clearing the field lets a later attach register a fresh observer.
            brightnessObserver = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so any setProgress made after the listener is set also changes
        // the window brightness.
        DesktopQuickSwitch.setWindowBrightness(Launcher.getInstance(), progress + 30);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The system setting is written only once per drag, when the touch ends.
        ContentResolver resolver = getContext().getContentResolver();
        if (resolver != null) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, seekBar.getProgress() + 30);
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_444");
        }
    }

}
