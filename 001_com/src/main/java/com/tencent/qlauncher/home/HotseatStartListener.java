/*
 * Shows the hotseat as the animation starts; it pairs with the listener that hides it when an
 * animation ends.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class HotseatStartListener extends AnimatorListenerAdapter {
    final Hotseat hotseat;

    HotseatStartListener(Hotseat hotseat) {
        this.hotseat = hotseat;
    }

    public final void onAnimationStart(Animator animator) {
        this.hotseat.show();
    }
}
