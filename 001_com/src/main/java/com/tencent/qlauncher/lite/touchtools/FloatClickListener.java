/*
 * Separates single from double taps on the float view. A first tap schedules message 1006 for 210
 * ms later, and FloatServiceHandler turns that message into onSingleClick. A tap judged a double
 * click cancels that pending message and triggers the float view action instead, so only one of
 * the two runs. Taps while the view is GONE are ignored.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.view.View;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;

/**
 * Listener for the float click event
 *
 */
final class FloatClickListener implements View.OnClickListener {

	final FloatViewService service;

	FloatClickListener(final FloatViewService service) {
		this.service = service;
	}

	@Override
	public final void onClick(final View view) {
		try {
			if (FloatViewService.floatView.getVisibility() != View.GONE) {
				if (FloatViewService.isDoubleClick()) {
					service.handler.removeMessages(1006);
					Statistics.logAction("QLAUNCHER_WIFI_COUNT_1526");
					TouchToolsHelper.onFloatViewTriggered(FloatViewService.appContext, true);
				} else {
					service.handler.sendEmptyMessageDelayed(1006, 210);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
