/*
 * A SettingPagedView that gets its inherited viewPager from AppStorePagerHolder when it first
 * intercepts a touch.
 */
package com.tencent.qlauncher.appstore.ui;

import android.content.Context;
import android.view.MotionEvent;

import com.tencent.qlauncher.appstore.AppStorePagerHolder;
import com.tencent.settings.SettingPagedView;

/**
 * The app store's paged screen: swipes go to the store's column pager first; only a right swipe on
 * its first column turns back to the blank page (which closes the store).
 */
public class AppStorePagedView extends SettingPagedView {

    public AppStorePagedView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Fetched on each interception until the holder returns a pager, then kept; the parent
        // then handles the event.
        if (viewPager == null) {
            viewPager = AppStorePagerHolder.getViewPager();
        }
        return super.onInterceptTouchEvent(event);
    }
}
