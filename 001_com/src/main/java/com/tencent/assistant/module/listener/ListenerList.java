/*
 * Holds callbacks as weak references, so registering does not keep them alive, and visits only the
 * ones still reachable. Both methods lock on the list. addListener first purges references the
 * collector has enqueued, then adds the callback only if no entry already refers to that same
 * instance.
 */
package com.tencent.assistant.module.listener;

import com.tencent.assistant.module.callback.ActionCallback;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class ListenerList {
	
	private ReferenceQueue referenceQueue;
	private ArrayList listeners;
	
	public ListenerList() {
		this.referenceQueue = new ReferenceQueue();
		this.listeners = new ArrayList();
	}
	
	public final void addListener(ActionCallback listener) {
		Reference refListener;
		if(listener == null) {
			return;
		}
		
		synchronized(this.listeners) {
			while(true) {
				// Draining the queue drops entries whose callback was collected; without this the
				// list would keep growing with dead references.
				refListener = this.referenceQueue.poll();
				if(refListener == null) {
					break;
				}
				this.listeners.remove(refListener);
			}
			
			boolean isUnique = true;
			try {
				Iterator iterator = this.listeners.iterator();
				while(iterator.hasNext()) {
					refListener = (Reference)iterator.next();
					// Identity comparison, so two equal but distinct callbacks are both kept.
					if((ActionCallback)refListener.get() == listener) {
						isUnique = false;
						break;
					}
				}
			} catch (ConcurrentModificationException ignore) {
			}
			if(isUnique) {
				refListener = new WeakReference(listener, this.referenceQueue);
				this.listeners.add(refListener);
			}
		}
	}
	
	public final void notifyListeners(ListenerVisitor visitor) {		
		synchronized(this.listeners) {
			ArrayList tmpListenerList = this.listeners;
			
			try {
				for(Iterator iterator = tmpListenerList.iterator(); iterator.hasNext();) {
					Reference refListener = (Reference)iterator.next();
					ActionCallback listener = (ActionCallback)refListener.get();
					// Cleared references are skipped here and removed only by the next
					// addListener.
					if(listener == null) {
						continue;
					}
					
					if(visitor == null) {
						continue;
					}
					
					try {
						// A listener that throws is logged, and the loop goes on to the rest.
						visitor.onNotify(listener);
					} catch (Throwable throwable) {
						throwable.printStackTrace();
					}
				}
			} catch (ConcurrentModificationException concurrentModificationException) {
			}
		}
	}
	
}
