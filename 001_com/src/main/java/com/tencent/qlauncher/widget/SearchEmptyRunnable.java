/*
 * Resets the load task's search widget to its default word when run on the view's thread.
 */
package com.tencent.qlauncher.widget;

final class SearchEmptyRunnable implements Runnable {
	final SearchLoadTask task;

	SearchEmptyRunnable(SearchLoadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.searchWidget.resetDefaultWord();
	}
}
