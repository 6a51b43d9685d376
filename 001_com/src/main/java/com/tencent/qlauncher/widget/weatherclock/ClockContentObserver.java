/*
 * Listens for content changes on the given handler; on each change it asks the widget's front
 * view, when one exists, to refresh its displayed time.
 */
package com.tencent.qlauncher.widget.weatherclock;

import android.database.ContentObserver;
import android.os.Handler;

final class ClockContentObserver extends ContentObserver {
	final LauncherClockWidget widget;
	public ClockContentObserver(LauncherClockWidget widget, Handler handler) {
		super(handler);
		this.widget = widget;
	}
	@Override
	public final void onChange(boolean selfChange) {
		if (widget.frontView != null) {
			widget.frontView.refresTimehWhenChanged(null);
		}
	}
}
