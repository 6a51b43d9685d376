/*
 * Reports startup through UserStatAction, using the context given at construction.
 */
package com.tencent.tms.engine.statistics;

import android.content.Context;

final class ReportFlagTask implements Runnable {
	final Context context;

	ReportFlagTask(Context context){
		this.context=context;
	}

	@Override
	public final void run(){
		UserStatAction.reportStartup(context);
	}
}
