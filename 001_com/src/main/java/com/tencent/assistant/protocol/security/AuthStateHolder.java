/*
 * Keeps the current ticket state and tells weakly held StateListeners about real transitions only.
 * setState changes state under stateLock and calls listeners while still holding it, so a listener
 * that calls setState again nests on the same reentrant lock. TIMEOUT is accepted only from
 * SUCCESS and calls onTicketTimeout. SUCCESS and FAIL are accepted from any other state and call
 * onTicketNotify or onAuthFail, while NONE resets FAIL or TIMEOUT without notifying anyone.
 */
package com.tencent.assistant.protocol.security;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AuthStateHolder {
    private Object stateLock = new Object();
    private ReferenceQueue refQueue = new ReferenceQueue();
    public ConcurrentLinkedQueue listeners = new ConcurrentLinkedQueue();
    
    /**
     * Starting at STATE_NONE means the first SUCCESS notifies, and a TIMEOUT before any success is
     * ignored.
     */
    private TicketState state = TicketState.STATE_NONE;

    public AuthStateHolder() {
    }

    /**
     * Repeating the current state notifies nobody; example: two FAIL heads in a row call
     * onAuthFail once. A value matching no case leaves the state unchanged.
     */
    public final void setState(TicketState s) {
        synchronized (this.stateLock)
        {
            switch (s)
            {
            case STATE_TIMEOUT:
            	if(state == TicketState.STATE_SUCCESS)
                {
                	state = TicketState.STATE_TIMEOUT;
                	Iterator iterator = this.listeners.iterator();
                	while(iterator.hasNext())
                	{
                		StateListener stateListener = (StateListener)((WeakReference)iterator.next()).get();
                		if(stateListener != null)
                			stateListener.onTicketTimeout();
                	}
                }
                break;
            case STATE_NONE:
            	if(state == TicketState.STATE_FAIL || state == TicketState.STATE_TIMEOUT)
            		state = TicketState.STATE_NONE;
            	break;
            case STATE_SUCCESS:
            	if(state != TicketState.STATE_SUCCESS)
                {
                	state = TicketState.STATE_SUCCESS;
                	Iterator iterator = this.listeners.iterator();
                	while(iterator.hasNext())
                	{
                		StateListener stateListener = (StateListener)((WeakReference)iterator.next()).get();
                		if(stateListener != null)
                			stateListener.onTicketNotify();
                	}
                }
                break;
            case STATE_FAIL:
            	if(state != TicketState.STATE_FAIL)
                {
                	state = TicketState.STATE_FAIL;
                	Iterator iterator = this.listeners.iterator();
                	while(iterator.hasNext())
                	{
                		StateListener stateListener = (StateListener)((WeakReference)iterator.next()).get();
                		if(stateListener != null)
                			stateListener.onAuthFail();
                	}
                }
                break;               
            }
        }
    }

    /**
     * Reads state without taking stateLock.
     */
    public final boolean isSuccess() {
        return this.state == TicketState.STATE_SUCCESS;
    }

    /**
     * Uses the same weak, identity-checked registration as AuthManager.addListener; AuthManager
     * registers itself here.
     */
    public final void addListener(StateListener listener)
    {
        if (listener != null)
        {
        	WeakReference reference = null;
            
            while ((reference = (WeakReference)refQueue.poll()) != null) 
                listeners.remove(reference);

            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext())
                if (listener == ((WeakReference)iterator.next()).get())
                    return;

            reference = new WeakReference(listener);
            listeners.add(reference);
        }
    }
}
