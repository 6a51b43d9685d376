/*
 * Background task that hands the service's message handler to TouchOptManager, then fills the
 * shared static app list only while it is empty, so repeat runs add nothing.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.os.AsyncTask;

import com.tencent.qlauncher.lite.touchtools.opt.TouchOptManager;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;

/**
 * Background task , save the application list
 *
 */
final class AppListSaveTask extends AsyncTask {

	final FloatViewService service;

	AppListSaveTask(final FloatViewService service) {
		this.service = service;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		TouchOptManager manager = TouchOptManager.getInstance();
		manager.setHandler(service.messageHandler);
		try {
			if (FloatViewService.appList.size() <= 0) {
				TouchToolsHelper.addAppShortcuts(FloatViewService.appContext, FloatViewService.appList);
			}
		} catch (Exception exception) {
			// Any failure while loading is printed and dropped; the task still returns null and
			// the list may stay empty.
			exception.printStackTrace();
		}
		return null;
	}
}
