/*
 * Lets the search page close its activity, open an app's details, or ask whether it is in front.
 */
package com.tencent.qlauncher.appstore.ui;

import com.tencent.qlauncher.appstore.model.AppItem;

/**
 * The activity that shows the search page.
 */
public interface SearchPageCallback {
    void activityFinish();

    void launchDetailAppActivity(AppItem data);

    boolean isFront();
}
