/*
 * Reads the qimei from UserAction and stores it only if it is non-empty, then sets qimeiReady
 * either way so exit is not held forever.
 */
package com.tencent.tms.engine.statistics;

import android.text.TextUtils;

import com.tencent.beacon.event.UserAction;

final class QimeiFetchTask implements Runnable {
	final UserStatManager owner;
	
	QimeiFetchTask(UserStatManager owner){
		this.owner=owner;
	}
	
	@Override
	public final void run(){
		String qimei=UserAction.getQIMEI();
		if(!TextUtils.isEmpty(qimei))
			owner.saveQimei(qimei);
		owner.qimeiReady=true;
	}
}
