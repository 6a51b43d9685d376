/*
 * Callback that ListenerList applies to each live listener during notification.
 */
package com.tencent.assistant.module.listener;

public abstract interface ListenerVisitor {	
	public abstract void onNotify(Object l);
}
