/*
 * Runnable that fires a TwoWayAdapterView's selection callback while holding the view only weakly,
 * so the queued task does not keep a discarded view alive.
 */
package com.tencent.qlauncher.edit.gridview;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 弱引用, 避免内存泄露
 */
final class WeakViewRunnable extends Handler implements Runnable {
	
	private final WeakReference viewRef;
	
	public WeakViewRunnable(TwoWayAdapterView view) {
		this.viewRef = new WeakReference(view);
	}
	
	@Override
	public final void run() {
		if(viewRef != null) {
			TwoWayAdapterView view = (TwoWayAdapterView) viewRef.get();
			// 视图已被回收
			if(view == null) {
				return;
			}
			// While the adapter data is still marked as changed, the task re-posts itself to the
			// view so that it retries later.
			if(view.dataChanged) {
				view.post(this);
			} else {
				TwoWayAdapterView.fireOnSelected(view);
			}
		}
	}
}
