/*
 * Handles message code 101 by reporting a launch with msg.obj, which must be a Context; every
 * message counts as handled.
 */
package com.tencent.tms.engine.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class StatHandlerCallback implements Handler.Callback {
	@Override
	public final boolean handleMessage(Message msg){
		switch(msg.what){
		case 101:
			UserStatAction.reportLaunch((Context)msg.obj);
			break;
		}
		return true;
	}
}
