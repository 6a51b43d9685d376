/*
 * Handles the boolean result passed to a. When it is true and HomeActivityUtil confirms this
 * launcher is default, it posts SetDefaultSuccessRunnable to the ResolveUtil handler. Otherwise it
 * logs a statistic, clears the wait-for-response flag and restarts the resolver flow.
 */
package com.tencent.qlauncher.resolver;

import android.content.Context;

import com.tencent.qlauncher.preference.HomeActivityUtil;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.settings.SettingsCloudManager;

final class YybSetDefaultCallback extends com.tencent.assistant.d.a.e {
	final ResolveUtil util;
	final Context context;
	
	YybSetDefaultCallback(ResolveUtil util, Context context) {
		this.util = util;
		this.context = context;
	}

	@Override
	public final void a(boolean succ) {
		if(succ && HomeActivityUtil.isDefaultLauncher()) {
			util.handler.post(new SetDefaultSuccessRunnable(this));
		} else {
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_1086");
			SettingsCloudManager.getInstance().miscHandler.putBoolean("key_second_guide_setdefault_dialog_wait_yyb_response", false);
			ResolverWindowManager.start(context);
		}
	}
}
