/*
 * Shows the open-panel toast once, at the end of the panel animation: a stored
 * setting_openpanel_first of -1 triggers the toast and saves 1, so later ends skip it. A cancelled
 * animator also reports onAnimationEnd, so cancelling does not suppress the toast. The other
 * callbacks do nothing.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.animation.Animator;

import com.tencent.qlauncher.lite.touchtools.db.TouchSettingDao;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;

/**
 * Listener for the open panel animation
 *
 */
final class OpenPanelAnimListener implements Animator.AnimatorListener {

	final FloatViewService service;

	OpenPanelAnimListener(final FloatViewService service) {
		this.service = service;
	}

	@Override
	public final void onAnimationCancel(final Animator animation) {
		// Do nothing
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {
		int value = TouchSettingDao.loadSetting(FloatViewService.appContext, "setting_openpanel_first");
		if (-1 == value) {
			String toast = FloatViewService.appContext.getResources().getString(R.string.openpanel_toast);
			TouchToolsHelper.showTouchToast(FloatViewService.appContext, toast);
			TouchSettingDao.saveSetting(FloatViewService.appContext, "setting_openpanel_first", 1);
		}
	}

	@Override
	public final void onAnimationRepeat(final Animator animation) {
		// Do nothing
	}

	@Override
	public final void onAnimationStart(final Animator animation) {
		// Do Nothing
	}
}
