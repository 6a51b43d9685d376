/*
 * Tracks an animation on a WallpaperDetailActivity. viewState is 1 while the animation runs, and
 * the title bar is shown at once. End and cancel both reset viewState to 0, hide the mask and keep
 * the title visible, so an interrupted animation leaves the same state as a finished one.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.animation.Animator;
import android.view.View;

final class WallpaperDetailAnimListener implements Animator.AnimatorListener{
	final WallpaperDetailActivity activity;
	
	WallpaperDetailAnimListener(WallpaperDetailActivity activity){
	    this.activity = activity;
	}
	@Override
	public final void onAnimationStart(Animator animator) {
	    this.activity.viewState = 1;
	    this.activity.titleLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public final void onAnimationEnd(Animator animator) {
	    this.activity.viewState = 0;
	    this.activity.maskView.setVisibility(View.GONE);
	    this.activity.titleLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public final void onAnimationCancel(Animator animator) {
	    this.activity.viewState = 0;
	    this.activity.maskView.setVisibility(View.GONE);
	    this.activity.titleLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public final void onAnimationRepeat(Animator animator) {}
}
