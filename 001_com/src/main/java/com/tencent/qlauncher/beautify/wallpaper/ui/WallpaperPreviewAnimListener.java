/*
 * Tracks the preview animation on the activity reached through its WallpaperPreviewLoadTask. The
 * mask view becomes visible at start. On end or cancel, viewState becomes 2 and the title bar is
 * hidden, so an interrupted animation still lands in the preview state.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.animation.Animator;
import android.view.View;

final class WallpaperPreviewAnimListener implements Animator.AnimatorListener{
	final WallpaperPreviewLoadTask task;
	
	WallpaperPreviewAnimListener(WallpaperPreviewLoadTask task){
		this.task = task;
	}
	
	@Override
	public final void onAnimationStart(Animator animator) {
		this.task.activity.maskView.setVisibility(View.VISIBLE);
	}
	@Override
	public final void onAnimationEnd(Animator animator) {
		this.task.activity.viewState = 2;
		this.task.activity.titleLayout.setVisibility(View.GONE);
	}
	@Override
	public void onAnimationCancel(Animator animator) {
		this.task.activity.viewState = 2;
		this.task.activity.titleLayout.setVisibility(View.GONE);
	}
	@Override
	public void onAnimationRepeat(Animator animator) {}
}
