/*
 * Handles UserStatManager's timer messages on the looper it is given. The exit check ends the
 * process only when the app is in background, reporting is idle and the qimei is ready. Otherwise
 * it re-arms itself, so it polls every 10 seconds.
 */
package com.tencent.tms.engine.statistics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class StatMessageHandler extends Handler {
	final UserStatManager owner;
	
	StatMessageHandler(UserStatManager owner,Looper looper){
		super(looper);
		this.owner=owner;
	}
	
	@Override
    public final void handleMessage(Message msg) {
		switch(msg.what){
		case UserStatManager.MSG_EXIT_CHECK:
			// Nothing left to report: shut the stat process down
			if(!owner.inForeground&&owner.reportState==UserStatManager.STATE_MODULE_ZERO&&owner.qimeiReady){
				owner.onExit();
				System.exit(0);
			}else
				owner.scheduleExitCheck();
			break;
		case UserStatManager.MSG_QIMEI_FETCH:
			owner.fetchQimei();
			break;
		case UserStatManager.MSG_REPORT_MODULE_ONE:
			owner.reportModuleOne();
			break;
		default:
			break;
		}
	}
}
