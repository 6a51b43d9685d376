package com.tencent.tms.qlauncher.compatibility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TaskHandler extends Handler {

	// Results are delivered on the main thread, whichever thread first uses AsyncTaskCompat.
	TaskHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message message) {
		TaskResult taskResult = (TaskResult) message.obj;
		// what 1 carries a finished result, and only data[0] is passed on. what 2 passes the whole
		// data array as progress.
		switch (message.what) {
		case 1:
			taskResult.task.finish(taskResult.data[0]);
			break;
		case 2:
			AsyncTaskCompat.onProgressUpdate(taskResult.data);
			break;
		}
	}
}
