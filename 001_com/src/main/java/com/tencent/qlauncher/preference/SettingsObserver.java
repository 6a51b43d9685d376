/*
 * Observes four system settings URIs with one observer object and, on a change to any of them,
 * refreshes quick switch entries 4, 5 and 6 of the owner's adapter. register must be called before
 * any change is delivered. unregister removes all four registrations at once, because the same
 * observer was registered for every URI. onChange runs on the handler given to the constructor.
 */
package com.tencent.qlauncher.preference;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Watches the system settings the quick switches show (brightness, rotation, airplane mode) and
 * refreshes the switch whose setting changed.
 */
final class SettingsObserver extends ContentObserver {
    final DesktopQuickSwitch owner;
    private final Context context;

    SettingsObserver(DesktopQuickSwitch owner, Handler handler, Context context) {
        super(handler);
        this.owner = owner;
        this.context = context;
    }

    final void register() {
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, this);
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false, this);
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.AIRPLANE_MODE_ON), false, this);
    }

    final void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public final void onChange(boolean selfChange) {
        // The changed URI is not inspected, so all three entries are read again on every
        // notification.
        owner.switchAdapter.refreshState(4);
        owner.switchAdapter.refreshState(5);
        owner.switchAdapter.refreshState(6);
    }
}
