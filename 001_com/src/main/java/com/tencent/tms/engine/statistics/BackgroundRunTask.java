/*
 * Runs the task held by its PostedRunnable owner inside doInBackground, taking no input and
 * returning null.
 */
package com.tencent.tms.engine.statistics;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class BackgroundRunTask extends AsyncTaskCompat<Void, Void, Void> {
	final PostedRunnable owner;

	BackgroundRunTask(PostedRunnable owner){
		this.owner=owner;
	}

	@Override
    protected final Void doInBackground(Void... params){
		owner.task.run();
		return null;
	}
}
