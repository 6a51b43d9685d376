/*
 * After a pull refresh finishes, resets the header's top margin to 0 and reapplies its layout
 * params so the change takes effect, then calls scrollListener.onRefresh if a listener is set.
 */
package com.tencent.qlauncher.find;

final class PullRefreshCallback implements FeedsCallback {
	final FindMainView mainView;
	
	PullRefreshCallback(FindMainView v) {
		mainView = v;
	}

	@Override
    public final void onFinished() {
        mainView.headerLayoutParams.topMargin = 0;
        mainView.headerView.setLayoutParams(mainView.headerLayoutParams);
        // 下拉刷新UI
        if(mainView.scrollListener != null) {
            mainView.scrollListener.onRefresh();
        }
    }
}
