/*
 * Counts finished hot-card animations on views.itemIndex. When the count equals cardCount - 1,
 * views.handler sends message 100004 after 50 ms, unless fromCloud is set or the handler is null.
 * Because the check is an equality, later animation ends send nothing.
 */
package com.tencent.tms.search.ui;

import android.view.animation.Animation;

import com.tencent.tms.search.util.SearchLog;

final class HotCardAnimationListener implements Animation.AnimationListener {
	final SearchHotCardViews views;

	HotCardAnimationListener(SearchHotCardViews views){
		this.views = views;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		SearchLog.debug("SeachHotKeysView", "SearchHotCardViews anim is finish");
		views.itemIndex++;
		
		if (views.itemIndex == (views.cardCount - 1) && !views.fromCloud && views.handler != null){
			views.handler.sendEmptyMessageDelayed(100004, 50);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
