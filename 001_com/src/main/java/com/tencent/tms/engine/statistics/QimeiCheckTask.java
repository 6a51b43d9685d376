/*
 * If no qimei is stored, schedules a fetch message 5 seconds later and clears qimeiReady, which
 * holds off the process exit check.
 */
package com.tencent.tms.engine.statistics;

import android.text.TextUtils;

final class QimeiCheckTask implements Runnable {
	final UserStatManager owner;
	
	QimeiCheckTask(UserStatManager owner){
		this.owner=owner;
	}
	
	@Override
	public final void run(){
		if(TextUtils.isEmpty(UserStatManager.getQimei(owner.context))){
			owner.messageHandler.sendEmptyMessageDelayed(UserStatManager.MSG_QIMEI_FETCH,5000L);
			owner.qimeiReady=false;
		}
	}
}
