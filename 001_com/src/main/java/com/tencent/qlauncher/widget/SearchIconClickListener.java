/*
 * Answers taps on the search widget's icon with a short press animation. The end of that animation
 * is handed to SearchIconAnimationListener, which carries the tap on.
 */
package com.tencent.qlauncher.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.ImageView;

/**
 * A tap on the search bar's icon: the icon pulses to 90% and back in 100 ms, then the search opens
 * (SearchIconAnimationListener).
 */
final class SearchIconClickListener implements View.OnClickListener {
    final LauncherSearchWidget searchWidget;
    final ImageView icon;

    SearchIconClickListener(LauncherSearchWidget searchWidget, ImageView icon) {
        this.searchWidget = searchWidget;
        this.icon = icon;
    }

    @Override
    public final void onClick(View v) {
        // Three keyframes give the pulse: scale 1.0, then 0.9 at the midpoint (50 ms), then back
        // to 1.0 at 100 ms. Both axes use the same values, so the icon keeps its shape.
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f, 1.0f);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(icon, holderX, holderY).setDuration(100);
        // The animation listener gets this click listener and reaches the search widget and icon
        // through its fields.
        animator.addListener(new SearchIconAnimationListener(this));
        animator.start();
    }
}
