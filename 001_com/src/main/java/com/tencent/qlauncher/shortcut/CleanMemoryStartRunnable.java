/*
 * When run, makes the activity's rocket view visible and then starts its animation, passing the
 * activity along.
 */
package com.tencent.qlauncher.shortcut;

import android.view.View;

final class CleanMemoryStartRunnable implements Runnable {
	final CleanMemoryAnimActivityV2 activity;

	CleanMemoryStartRunnable(CleanMemoryAnimActivityV2 activity) {
        this.activity = activity;
    }

	public final void run() {
		activity.rocketView.setVisibility(View.VISIBLE);
		activity.rocketView.startAnimation(activity);
	}
}
