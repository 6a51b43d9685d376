/*
 * Watches four system settings: screen brightness, brightness mode, accelerometer rotation and the
 * secure "gps" key. Any change refreshes the panel's location, rotation and brightness switches.
 * The constructor stores the given context in the panel, and both registerObservers and
 * unregisterObservers read it from there. onChange runs on the handler passed to the constructor.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

/**
 * ContentObserver of settings change.
 */
final class SettingsObserver extends ContentObserver {
    final TouchSwitchPanel panel;

    public SettingsObserver(TouchSwitchPanel panel,
                            Handler handler, Context context) {
        super(handler);
        this.panel = panel;
        // This overwrites the panel's context. Registration and unregistration use whatever
        // context the panel holds when they run.
        panel.context = context;
    }

    final void registerObservers() {
        // An exception stops the remaining registrations, but the ones already made stay in place.
        try {
            if (panel.context != null) {
                ContentResolver cr = panel.context.getContentResolver();
                if (cr != null) {
                    // 监听屏幕亮度
                    String brightnessStr = Settings.System.SCREEN_BRIGHTNESS;
                    Uri brightnessUri = Settings.System.getUriFor(brightnessStr);
                    // false: only changes to this exact URI notify.
                    cr.registerContentObserver(brightnessUri, false, this);

                    // 监听屏幕亮度模式
                    String brightnessModeStr = Settings.System.SCREEN_BRIGHTNESS_MODE;
                    Uri brightnessModeUri = Settings.System.getUriFor(brightnessModeStr);
                    cr.registerContentObserver(brightnessModeUri, false, this);

                    // 监听屏幕旋转
                    String rotate = Settings.System.ACCELEROMETER_ROTATION;
                    Uri rotateUri = Settings.System.getUriFor(rotate);
                    // true: changes to descendant URIs also notify.
                    cr.registerContentObserver(rotateUri, true, this);

                    // 监听系统位置服务
                    String name = "gps";
                    Uri locationUri = Settings.Secure.getUriFor(name);
                    // Settings.Secure URI for the key named "gps".
                    cr.registerContentObserver(locationUri, true, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void unregisterObservers() {
        try {
            if (panel.context != null) {
                ContentResolver cr = panel.context.getContentResolver();
                if (cr != null) {
                    // One call removes all four registrations, since they share this observer.
                    cr.unregisterContentObserver(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * selfChange and the changed URI are ignored. Every notification refreshes all three switches,
     * so a brightness change also refreshes location and rotation.
     */
    @Override
    public final void onChange(boolean selfChange) {
        panel.refreshSwitch("switch_location");
        panel.refreshSwitch("switch_rotate");
        panel.refreshSwitch("switch_brightness");
    }
}
