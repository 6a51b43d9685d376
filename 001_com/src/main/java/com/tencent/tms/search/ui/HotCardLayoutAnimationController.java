/*
 * A layout animation controller that plays one given animation on each child in turn.
 */
package com.tencent.tms.search.ui;

import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;

/**
 * Plays the hot-card animation on the cards of a SearchHotCardViews one after another.
 */
final class HotCardLayoutAnimationController extends LayoutAnimationController {
    final SearchHotCardViews views;

    HotCardLayoutAnimationController(SearchHotCardViews views, Animation animation) {
        // The one-argument constructor uses the platform's default delay of half the animation's
        // duration, so with a 300 ms animation each card starts 150 ms after the one before.
        super(animation);
        this.views = views;
    }
}
