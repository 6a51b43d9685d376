/*
 * Shows the second guide dialog when ResolveUtil already holds a download service; otherwise
 * restarts the resolver flow through ResolverWindowManager.start.
 */
package com.tencent.qlauncher.resolver;

import com.tencent.qlauncher.LauncherApp;

final class ResolverRetryRunnable implements Runnable {
	final  ResolveUtil util;

	ResolverRetryRunnable(ResolveUtil util) {
		this.util = util;
	}

	@Override
	public final void run() {
		if (ResolveUtil.downloadService != null) {
			new ResolveUtil().showSecondGuideDialog(LauncherApp.getInstance());
		} else {
			ResolverWindowManager.start(LauncherApp.getInstance());
		}
	}
}
