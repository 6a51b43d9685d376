/*
 * Receiver for time and screen broadcasts, registered by LauncherClockWidget. Screen on sets the
 * widget's use24HourFormat flag and registers its settings observer. Screen off clears the flag
 * and unregisters the observer. After any action, the clock time is refreshed only if the flag is
 * true and the front view exists.
 */
package com.tencent.qlauncher.widget.weatherclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LauncherClockWidget$ClockBroadcastReceiver extends BroadcastReceiver {

	final LauncherClockWidget widget;
	LauncherClockWidget$ClockBroadcastReceiver(LauncherClockWidget widget) {
		super();
		this.widget = widget;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (widget.frontView != null) {
			final String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				widget.use24HourFormat = true;
				widget.registerSettingsObserver();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				widget.use24HourFormat = false;
				widget.unregisterSettingsObserver();
			}

			if (widget.use24HourFormat && widget.frontView != null) {
				widget.frontView.refresTimehWhenChanged(null);
			}
		}
	}
}
