/*
 * Animates target back to scale 1 and zero translation, starting from whatever values it has now;
 * target must be set before animateReset is called.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class WorkspaceIconResetAnimator
{
	Animator animator;
	View target;

	final void animateReset()
	{
		// Cancelling the previous set first keeps two resets from animating the same properties at
		// once.
		if (animator != null)
			animator.cancel();
		AnimatorSet set = new AnimatorSet();
		animator = set;
		Animator[] animators = new Animator[4];
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", new float[] { 1.0F });
		animators[0] = scaleX;
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", new float[] { 1.0F });
		animators[1] = scaleY;
		ObjectAnimator translationX = ObjectAnimator.ofFloat(target, "translationX", new float[] { 0.0F });
		animators[2] = translationX;
		ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", new float[] { 0.0F });
		animators[3] = translationY;
		set.playTogether(animators);
		// Runs for 150 ms with a decelerate factor of 1.5, so the icon moves fast at first and
		// then eases into place.
		animator.setDuration(150L);
		DecelerateInterpolator interpolator = new DecelerateInterpolator(1.5F);
		animator.setInterpolator(interpolator);
		animator.start();
	}
}
