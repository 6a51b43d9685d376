/*
 * Handles two service messages. 1000002 fetches an operation message without checking the saved
 * flag, then saves that flag as 1 so later flag-checked fetches go ahead. 2000001 arrives 6000 ms
 * after FullScreenLayoutListener sees full screen and repeats the height test. If the test still
 * holds, it dismisses the open panel and hides the float view. Unless the float view is hidden, it
 * also shows the full-screen hide panel in place of any pending one.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.os.Message;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.touchtools.db.TouchSettingDao;
import com.tencent.qlauncher.lite.touchtools.ui.FullScreenHidePanel2;

/**
 * Message handler for the float available
 *
 */
final class FloatMessageHandler extends MessageHandler {

	final FloatViewService service;

	FloatMessageHandler(final FloatViewService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1000002: {
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_1287");
			FetchOptMsgTask optMsg = new FetchOptMsgTask(service);
			optMsg.execute(new Boolean[]{Boolean.valueOf(false)});
			TouchSettingDao.saveSetting(FloatViewService.appContext, "hava_float_massage", 1);
		} break;
		case 2000001:
		{
			int heightPixels = service.getResources().getDisplayMetrics().heightPixels;
			if (service.inputView != null) {
				// Re-tested because the layout may have left full screen during the delay; a
				// height equal to the display height or to getDpi() counts, e.g. 1920 against
				// 1920.
				if (heightPixels == service.inputView.getHeight()
						|| service.getDpi() == service.inputView.getHeight()) {
					FloatViewService.log("height == mInput.getHeight()");
					if (FloatViewService.openPanel != null) {
						FloatViewService.openPanel.dismissPanel(false);
					}
					if (FloatViewService.floatView!= null) {
						FloatViewService.floatView.hide();
					}
					if (!FloatViewService.isHidden) {
						FloatViewService.fullScreenHidePanel = new FullScreenHidePanel2();
						FloatViewService.fullScreenHidePanel.showPanel(FloatViewService.appContext);
						if (FloatViewService.pendingPanel != null) {
							FloatViewService.pendingPanel.dismissPanel();
							FloatViewService.pendingPanel = null;
						}
						service.fullScreenHideShown = true;
					}
				}
			}
		}break;

		default: // Under normal circumstances does not come to this, empty
			// judgment
			break;
		}
	}
}
