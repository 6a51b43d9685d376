/*
 * Runnable that calls startBounce on the held bounce view each time it runs.
 */
package com.tencent.qlauncher.windbell.view;

final class WindBellBounceRunnable implements Runnable {

	WindBellBounceRunnable(WindBellBounceView windbellbounceview) {
		bounceView = windbellbounceview;
	}

	@Override
	public final void run() {
		bounceView.startBounce();
	}

	final WindBellBounceView bounceView;

}
