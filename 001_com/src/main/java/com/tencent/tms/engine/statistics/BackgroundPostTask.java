/*
 * Runs its PostRunnableTask owner's wrapped task inside doInBackground and returns null, since it
 * takes and yields no values.
 */
package com.tencent.tms.engine.statistics;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class BackgroundPostTask extends AsyncTaskCompat<Void, Void, Void> {
	final PostRunnableTask owner;

	BackgroundPostTask(PostRunnableTask owner){
		this.owner=owner;
	}

	@Override
    protected final Void doInBackground(Void... params) {
		owner.task.run();
		return null;
	}
}
