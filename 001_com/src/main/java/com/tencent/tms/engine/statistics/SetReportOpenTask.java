/*
 * When run, applies the enabled flag given at construction to the stored context through
 * UserStatAction.setEnabled.
 */
package com.tencent.tms.engine.statistics;

import android.content.Context;

final class SetReportOpenTask implements Runnable {
	final Context context;
	final boolean enabled;

	SetReportOpenTask(Context context,boolean enabled){
		this.context=context;
		this.enabled=enabled;
	}

	@Override
	public final void run(){
		UserStatAction.setEnabled(context,enabled);
	}
}
