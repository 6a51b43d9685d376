/*
 * On click, plays a 100 ms pulse that scales the search bar layout down to 95% and back. Once the
 * animation ends, SearchClickAnimationListener performs the search launch.
 */
package com.tencent.qlauncher.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final LauncherSearchWidget searchWidget;

    SearchClickListener(LauncherSearchWidget launcherSearchWidget) {
        searchWidget = launcherSearchWidget;
    }

    @Override
    public final void onClick(View v) {
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.95f, 1.0f);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.95f, 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(searchWidget.searchBarLayout, holderX, holderY)
                .setDuration(100);
        // The launch waits for the animation to end, so the press feedback finishes before search
        // opens.
        animator.addListener(new SearchClickAnimationListener(this));
        animator.start();
    }
}
