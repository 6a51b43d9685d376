/*
 * On error retry, sets the main view's pull state with onPulling(3) and then calls
 * notifyRefreshState, the same as the empty-state retry.
 */
package com.tencent.qlauncher.find;

final class FindErrorRetryListener implements FeedsCallback {
	final FindMainView mainView;
	
	FindErrorRetryListener(FindMainView v) {
		mainView = v;
	}

    @Override
    public final void onFinished() {
        mainView.onPulling(3);
        mainView.notifyRefreshState();
    }
}
