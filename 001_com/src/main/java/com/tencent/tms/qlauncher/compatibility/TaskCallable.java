/*
 * Background body of an AsyncTaskCompat: it marks the task as invoked, drops to background
 * priority, runs doInBackground with the stored params and posts the result.
 */
package com.tencent.tms.qlauncher.compatibility;

final class TaskCallable extends WorkerCallable {
	final AsyncTaskCompat owner;

	TaskCallable(AsyncTaskCompat asyncTaskCompat) {
		owner = asyncTaskCompat;
	}

	@Override
	public final Object call() {
		owner.taskInvoked.set(true);
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		return owner.postResult(owner.doInBackground(params));
	}
}
