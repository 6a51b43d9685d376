/*
 * A listener on the store data center that acts only on replies for the fragment's own package,
 * and only while the fragment still has a view.
 */
package com.tencent.qlauncher.appstore;

import OPT.AppDetail;

import com.tencent.qlauncher.appstore.data.AppStoreDataListener;

/**
 * The detail of the page's app came: it is shown; without it the bad network text shows.
 */
final class AppDetailDataListener extends AppStoreDataListener {
    private final AppDetailFragment fragment;

    AppDetailDataListener(AppDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetAppDetail(int errorCode, String packageName, AppDetail detail) {
        if (fragment.args == null || packageName == null || !packageName.equals(fragment.args.packageName)
                || fragment.getView() == null) {
            return;
        }
        // Loading is hidden whatever the outcome; success also needs a non-null detail, which is
        // stored before initAppItem and bindViews read it.
        fragment.hideLoading();
        if (errorCode == 0 && detail != null) {
            fragment.appDetail = detail;
            fragment.initAppItem();
            fragment.bindViews(fragment.getView());
        } else {
            fragment.showBadNetwork();
        }
    }
}
