/*
 * Fills the weather detail view's date row, weather row and both temperature curves from the
 * view's current list, then plays their entrance animations together for 300 ms. Each curve's
 * stepY grows from 0.1 to 1, so each curve rises from its baseline to its real shape. The weather
 * row's stepX counts from 1 to the list size, revealing columns one by one. The date row fades in
 * by its alpha property, and so does the refresh view when the parent holds one. Nothing is
 * animated when the list is null or empty.
 */
package com.tencent.qlauncher.widget;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlauncher.R;

/**
 * 启动动画集合
 */
class StartAnimationRunnable implements Runnable{
	final WeatherDetailView view;

	StartAnimationRunnable(WeatherDetailView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.dateInfo.fillData(view.weatherList, view.todayIndex);
		view.weatherInformation.fillData(view.weatherList, view.todayIndex);
		view.highCurve.fillData(view.weatherList, view.todayIndex);
		view.lowCurve.fillData(view.weatherList, view.todayIndex);
		
		//Animation for high curve
		ObjectAnimator highAnimation = 
			ObjectAnimator.ofFloat(view.highCurve, "stepY", 0.1F, 1.0F);
		highAnimation.setDuration(300);
		// stepY is a plain field that onDraw reads, so the view must be redrawn on every frame;
		// this single listener also redraws for the low curve, which runs with the same duration.
		highAnimation.addUpdateListener(new AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				view.invalidate();
			}
		});

		//Animation for low curve
		ObjectAnimator lowAnimation =
			ObjectAnimator.ofFloat(view.lowCurve, "stepY", 0.1F, 1.0F);
		lowAnimation.setDuration(300);

		//Animation for date text
		ObjectAnimator dateInfoAnim = 
			ObjectAnimator.ofFloat(view.dateInfo, "alpha", 0.1F, 1.0F);
		dateInfoAnim.setDuration(300);
		
		ObjectAnimator cleanAlphaAnim = null;
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		if (viewGroup != null) {
			View cleanView = viewGroup.findViewById(R.id.weather_detail_refresh_view);
			if (cleanView != null) {
				cleanAlphaAnim = ObjectAnimator.ofFloat(cleanView, "alpha", 0.0F, 255.0F);
				cleanAlphaAnim.setDuration(300);
			}
		}

		// The data fill above still runs for an empty list; only the animations are skipped, which
		// leaves stepX at 0, so no weather column is drawn.
		if (null == view.weatherList || view.weatherList.isEmpty()) {
			return;
		}

		//Animation for content text and bitmap
		ObjectAnimator contentInfoAmin = 
			ObjectAnimator.ofInt(view.weatherInformation, "stepX", 1, view.weatherList.size());
		contentInfoAmin.setDuration(300);

		AnimatorSet animatorSet = new AnimatorSet();
		AnimatorSet.Builder builder = animatorSet.play(highAnimation).with(lowAnimation).with(dateInfoAnim).with(contentInfoAmin);
		if(cleanAlphaAnim != null)
			builder.with(cleanAlphaAnim);
		animatorSet.start();
		animatorSet.addListener(new AnimatorListener() {
			public void onAnimationStart(Animator animation) {
			}

			public void onAnimationRepeat(Animator animation) {

			}

			public void onAnimationEnd(Animator animation) {
				view.postInvalidate();
			}

			public void onAnimationCancel(Animator animation) {
				view.postInvalidate();
			}
		});
	}
}
