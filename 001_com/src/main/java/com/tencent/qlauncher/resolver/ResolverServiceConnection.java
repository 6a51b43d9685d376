/*
 * Keeps the bound service interface in the static ResolveUtil.downloadService and clears it on
 * disconnect. The first connection seen by a given ResolveUtil, guarded by its delayScheduled
 * flag, shows the second guide dialog and then unbinds this connection.
 */
package com.tencent.qlauncher.resolver;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.qlauncher.LauncherApp;

final class ResolverServiceConnection implements ServiceConnection {
	final ResolveUtil util;

	ResolverServiceConnection(ResolveUtil util) {
		this.util = util;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		ResolveUtil.downloadService = null;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		ResolveUtil.downloadService = com.tencent.assistant.d.a.b.a(service);
		if(!util.delayScheduled) {
			util.delayScheduled = true;
			new ResolveUtil().showSecondGuideDialog(LauncherApp.getInstance());
			LauncherApp.getInstance().unbindService(this);
		}
	}
}
