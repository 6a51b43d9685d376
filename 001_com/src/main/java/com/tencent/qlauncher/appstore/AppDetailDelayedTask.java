/*
 * A Runnable that shows loading, registers the fragment's data listener with the data center, and
 * then asks for the package's detail, so the listener is in place before the request goes out.
 */
package com.tencent.qlauncher.appstore;

import com.tencent.qlauncher.appstore.data.AppStoreDataCenter;

/**
 * Asks for the detail of the page's app once the page is shown.
 */
final class AppDetailDelayedTask implements Runnable {
    private final AppDetailFragment fragment;

    AppDetailDelayedTask(AppDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing without args or a view, so a page that is gone before this runs makes no
        // request.
        if (fragment.args == null || fragment.getView() == null) {
            return;
        }
        fragment.showLoading();
        AppStoreDataCenter.getInstance().addListener(fragment.dataListener);
        AppStoreDataCenter.getInstance().getAppDetail(fragment.args.packageName);
    }
}
