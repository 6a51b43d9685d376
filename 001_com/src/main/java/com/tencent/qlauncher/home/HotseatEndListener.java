/*
 * Hides the hotseat when the animation ends; the start listener shows it when an animation begins.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class HotseatEndListener extends AnimatorListenerAdapter {
    final Hotseat hotseat;

    HotseatEndListener(Hotseat hotseat) {
        this.hotseat = hotseat;
    }

    public final void onAnimationEnd(Animator animator) {
        this.hotseat.hide();
    }
}
