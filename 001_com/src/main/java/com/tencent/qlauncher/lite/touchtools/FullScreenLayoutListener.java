/*
 * Watches every global layout of the service's input view to detect full screen: the view's height
 * equals the display height or getDpi(). Leaving full screen clears the fullScreen flag and shows
 * the float view unless a panel is open or the view is hidden. Entering full screen sets the flag,
 * so the mode action runs once per entry, as chosen by the cloud value
 * open_full_screen_hide_message.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.view.ViewTreeObserver;

import com.tencent.settings.SettingsCloudManager;

/**
 * Listener for the full screen layout
 *
 */
final class FullScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final FloatViewService service;

	FullScreenLayoutListener(final FloatViewService service) {
		this.service = service;
	}

	@Override
	public final void onGlobalLayout() {
		if (!service.screenOff
				&& SettingsCloudManager.getInstance().launcherHandler.getBoolean("open_floatview", true)) {
			int height = service.getResources().getDisplayMetrics().heightPixels;
			// inputView must already be set when layouts start arriving, since it is read here
			// without a null check.
			FloatViewService.log("heightPixels=" + height + "mInput.getHeight()=" + service.inputView.getHeight()
					+ "" + "getDpi()=" + service.getDpi());
			if (height != service.inputView.getHeight() && service.getDpi() != service.inputView.getHeight()) {
				if (!FloatViewService.isHidden) {
					service.fullScreen = false;

					if (FloatViewService.openPanel != null && FloatViewService.openPanel.panelRecord != null) {
						// Do nothing
					} else {
						FloatViewService.log("mOpenPanel==null||mOpenPanel.mCurPanel==null");
						service.showFloatView();
					}
				}
			} else {
				if (!FloatViewService.isHidden && !service.fullScreen) {
					service.fullScreen = true;
					// 全屏界面调用隐藏模块
					int isOpen = SettingsCloudManager.getInstance().launcherHandler.getInt("open_full_screen_hide_message");
					FloatViewService.log("onGlobalLayout isFullscreenHideOpened" + isOpen);
					// 2 hides at once, 0 schedules message 2000001 after 6000 ms, and 1 or any
					// other value does nothing; removing first keeps at most one pending.
					if (isOpen == 2) {
						FloatViewService.hideFloatView();
					} else if (isOpen != 1) {
						if (isOpen == 0) {
							service.messageHandler.removeMessage(2000001);
							service.messageHandler.sendDelayed(2000001, 6000);
						}
					}
				}
			}
		}
	}
}
