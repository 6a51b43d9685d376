/*
 * After each upload ends, whatever its result, re-arms the exit check if the app is in background
 * and reporting is idle.
 */
package com.tencent.tms.engine.statistics;

import com.tencent.beacon.upload.UploadHandleListener;

final class UploadEndListener implements UploadHandleListener {
	final UserStatManager owner;
	
	UploadEndListener(UserStatManager owner){
		this.owner=owner;
	}
	
	@Override
    public final void onUploadEnd(int module,int code,long sendLength,long receiveLength,boolean succ,String message){
		if(!owner.inForeground&&owner.reportState==UserStatManager.STATE_MODULE_ZERO)
			owner.scheduleExitCheck();
	}
}
