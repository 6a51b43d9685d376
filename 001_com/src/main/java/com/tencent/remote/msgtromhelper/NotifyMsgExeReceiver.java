/*
 * Reads the serializable "msg" extra from an incoming broadcast and, when it is a NotifyMsg,
 * passes it with the context to NotifyMsgClickHandler.handle. Every delivery is counted in stats
 * first.
 */
package com.tencent.remote.msgtromhelper;

import TRom.NotifyMsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.engine.stats.StatsReporter;

import java.io.Serializable;

import qrom.component.log.QRomLog;

public class NotifyMsgExeReceiver extends BroadcastReceiver {

	public static final String ACTION_PUSH_NOTIFY_CLICK = AppConstants.PACKAGE_NAME + ".ACTION_PUSH_NOTIFY_CLICK";

	@Override
	public void onReceive(Context context, Intent intent) {
		QRomLog.d("NotifyMsgExeReceiver", "onReceive()");
	    StatsReporter.reportCount("QLAUNCHER_WIFI_COUNT_614");
	    
		Serializable msg = null;
		// If reading the extra throws, the error is logged and msg stays null. Control then falls
		// into the else branch, so a bad payload is only logged and never handled.
		try {
			msg = intent.getSerializableExtra("msg");
		} catch (Exception e) {
			//报错
			QRomLog.e("NotifyMsgExeReceiver", "error occurs : " + e.getMessage());
		}
		if(msg != null && msg instanceof NotifyMsg) {
			NotifyMsgClickHandler.handle(context, (NotifyMsg) msg);
		} else {
			QRomLog.e("NotifyMsgExeReceiver", "EXTRA_MSG is null or is not a NotifyMsg");
		}
	}

}
