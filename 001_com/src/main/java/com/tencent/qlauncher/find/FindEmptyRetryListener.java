/*
 * When the empty-state retry finishes, calls onPulling(3) on the main view and then
 * notifyRefreshState, in that order.
 */
package com.tencent.qlauncher.find;

final class FindEmptyRetryListener implements FeedsCallback {
	final FindMainView mainView;
	
	FindEmptyRetryListener(FindMainView v) {
		mainView = v;
	}

	@Override
	public final void onFinished() {
		// 点击初始化状态，就是一次下拉刷新
		  mainView.onPulling(3);
		  mainView.notifyRefreshState();
	}
}
