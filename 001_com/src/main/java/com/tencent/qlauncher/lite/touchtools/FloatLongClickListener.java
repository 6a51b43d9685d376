/*
 * A long press posts message 1003, which FloatServiceHandler turns into hideFloatView; returning
 * false leaves the press unconsumed, so the view may still deliver a click on release.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.view.View;

final class FloatLongClickListener implements View.OnLongClickListener {

	final FloatViewService service;

	FloatLongClickListener(final FloatViewService service) {
		this.service = service;
	}

	@Override
	public final boolean onLongClick(final View view) {
		try {
			service.handler.sendEmptyMessage(1003);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}
}
