/*
 * Loads an operation message off the main thread. Back on it, the task stores the message on the
 * service, flags it, shows the red dot and starts its image load. The single Boolean argument
 * chooses the path: false fetches straight from TouchOptManager, while true first reads the saved
 * message flag and gives up when it is -1.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.os.AsyncTask;

import com.tencent.qlauncher.lite.touchtools.db.TouchSettingDao;
import com.tencent.qlauncher.lite.touchtools.opt.TouchOptManager;
import com.tencent.qlauncher.lite.touchtools.opt.TouchOptMsg;
import com.tencent.qlauncher.lite.touchtools.ui.view.RoundedImageLoader;

/**
 * Task which background fetch the messages of operation.
 * 
 */
final class FetchOptMsgTask extends AsyncTask {

	final FloatViewService service;

	FetchOptMsgTask(FloatViewService floatViewService) {
		service = floatViewService;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchTouchMessage((Boolean[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		showTouchMessage((TouchOptMsg) result);
	}

	private void showTouchMessage(final TouchOptMsg touchOptMsg) {
		super.onPostExecute(touchOptMsg);
		if (touchOptMsg != null) {
			service.touchOptMsg = touchOptMsg;
			// The red dot appears only while the float view is collapsed and its image view
			// exists; a null result skips this whole block.
			if (!FloatViewService.floatView.expanded && service.touchImage != null) {
				service.touchImage.showRedDot();
			}
			service.hasOptMsg = true;
			FloatViewService.log("touchOptMsg+" + touchOptMsg.getContent());

			RoundedImageLoader imageLoader = new RoundedImageLoader();
			imageLoader.load(service, touchOptMsg, null);
		}
	}

	private TouchOptMsg fetchTouchMessage(Boolean... params) {
		TouchOptMsg msg = null;
		// params[0] is unboxed, so callers must pass exactly one non-null Boolean; an empty array
		// throws.
		if (params != null) {
			FloatViewService.log("doInBackground" + params[0]);
			if (params[0]) {
				int value = TouchSettingDao.loadSetting(FloatViewService.appContext, "hava_float_massage");
				FloatViewService.log("doInBackground" + value);
				// Example: a stored -1 clears hasOptMsg and returns null, leaving onPostExecute
				// nothing to show.
				if (value == -1) {
					service.hasOptMsg = false;
				} else {
					TouchOptManager manager = TouchOptManager.getInstance();
					msg = manager.getOptMsg();
				}
			} else {
				TouchOptManager manager = TouchOptManager.getInstance();
				msg = manager.getOptMsg();
			}
		}
		return msg;
	}
}
