/*
 * Animation listener that acts only when the slide-back animation ends. It then sets the button's
 * margin to 0 and clears its sliding flag; the start and repeat events need nothing.
 */
package com.tencent.module.screenlock;

import android.view.animation.Animation;

/** Ends the slide-back animation: the button rests at the start of its track again. */
final class SlideAnimationListener implements Animation.AnimationListener {
    private final LockActivity activity;

    SlideAnimationListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Moving the real margin to 0 after the animation makes the laid-out position agree with
        // where the animation left the picture.
        activity.mSlidableButton.slideTo(0);
        activity.mSlidableButton.stopSliding();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
