/*
 * Gives a request module a set of observers. setListener adds a callback rather than replacing
 * one, and duplicates are ignored. notifyListeners passes each callback that is still reachable to
 * a visitor on the calling thread. post queues a runnable on the main handler.
 */
package com.tencent.assistant.module;

import com.tencent.assistant.module.callback.ActionCallback;
import com.tencent.assistant.module.listener.ListenerList;
import com.tencent.assistant.module.listener.ListenerVisitor;
import com.tencent.assistant.storage.ThreadHandlers;

public abstract class ObservableModule extends RequestModule {
	
	private ListenerList listeners;

	public ObservableModule() {
		super();
		this.listeners = new ListenerList();
	}
	
	public final void setListener(ActionCallback baseDialog) {
		this.listeners.addListener(baseDialog);
	}
	
	/**
	 * Runs on the caller's thread; use post when listeners touch views.
	 */
	public final void notifyListeners(ListenerVisitor listenerVisitor) {
		this.listeners.notifyListeners(listenerVisitor);
	}
	
	public static void post(Runnable aRunable) {
		ThreadHandlers.getMainHandler().post(aRunable);
	}
	
}
