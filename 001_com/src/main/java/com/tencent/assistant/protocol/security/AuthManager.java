/*
 * Coordinates authentication as a lazily created singleton. Ticket events arrive from stateHolder,
 * which the constructor registers this object with. Each event ends in triggerAuth, which decides
 * whether to send a one-element AuthRequest batch through SecureRequestSender. The reply comes
 * back through onResponse, which records success or failure in authSession; authSession is given
 * this object as its callback. onStateChanged either retries auth or hands a code to the
 * registered AuthListeners, and session reads and writes are made while holding the authSession
 * monitor.
 */
package com.tencent.assistant.protocol.security;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.assistant.protocol.JceProtocolCodec;
import com.tencent.assistant.protocol.environment.EnvironmentRegistry;
import com.tencent.assistant.protocol.jce.AuthRequest;
import com.tencent.assistant.protocol.jce.AuthResponse;
import com.tencent.assistant.protocol.scu.cscomm.CsCommManager;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AuthManager implements TicketCallback, StateListener, ResponseListener {
    private static AuthManager instance = null;
    private ReferenceQueue refQueue = new ReferenceQueue();
    /**
     * Weak references to AuthListener objects; SecureRequestSender registers itself here.
     * Notifications skip references whose target is gone.
     */
    public ConcurrentLinkedQueue listeners = new ConcurrentLinkedQueue();

    public AuthStateHolder stateHolder = new AuthStateHolder();
    private AuthSession authSession;

    /**
     * Registering with stateHolder routes ticket changes to onTicketNotify, onTicketTimeout and
     * onAuthFail here (see AuthStateHolder.setState); onTicketExpired comes from
     * SecureRequestSender.onRspHead instead.
     */
    public AuthManager() {
        this.stateHolder.addListener(this);
        this.authSession = new AuthSession();
        this.authSession.setCallback(this);
    }

    public static synchronized AuthManager getInstance()
    {
        if (instance == null)
            instance = new AuthManager();

        return instance;
    }

    /**
     * The authSession monitor is reentrant, so calling this from code already holding it, as
     * triggerAuth and attachAuthRequest do, does not block.
     */
    private void markAuthing() {
        synchronized (this.authSession) {
            this.authSession.setState(AuthState.STATE_AUTHING, null);
        }
    }

    /**
     * Appends one AuthRequest to a caller's batch so authentication rides along with other
     * commands, and marks the session as authing. A null list is returned unchanged and nothing is
     * marked.
     */
    public final List attachAuthRequest(List list) {
        if (list != null)
        {
            AuthRequest authRequest = new AuthRequest();
            authRequest.certData = new byte[1];
            list.add(authRequest);
            synchronized (this.authSession) {
                this.markAuthing();
            }
        }

        return list;
    }

    /**
     * Called from SecureRequestSender.onRspHead for ticket states 0 and 1; the holder calls
     * onTicketNotify only on a change into success.
     */
    public final void onAuthSuccess() {
        synchronized (this.stateHolder) {
            this.stateHolder.setState(TicketState.STATE_SUCCESS);
        }
    }
  
    /**
     * Callers in this class pass 3 on ticket timeout, 4 from onStateChanged, 5 on ticket expiry
     * and 6 on auth failure. The whole decision runs under the authSession monitor, so a second
     * caller sees isAuthing and does not send another AuthRequest. Checks run in order: already
     * authed, code 2 with a valid ticket, an auth in flight, code 7 within the hour, then the
     * send.
     */
    public final void triggerAuth(byte code) {
        synchronized (this.authSession) {
            if (this.authSession.isAuthed())
                return;
            if (code == 2 && this.stateHolder.isSuccess())
                return;
            if (this.authSession.isAuthing()) {
                // Retry the pending requests shortly on a dedicated handler thread
                SecureRequestSender sender = SecureRequestSender.getInstance();
                // The handler thread is created once and kept in SecureRequestSender's fields. If
                // no handler could be made, the thread is dropped so the next call tries again.
                if (sender.flushThread == null) {
                    sender.flushThread = new HandlerThread("ProtocolSecurityManager");
                    sender.flushThread.start();
                    Looper looper = sender.flushThread.getLooper();
                    if (looper != null)
                        sender.flushHandler = new Handler(looper);

                    if (sender.flushHandler == null) {
                        sender.flushThread.stop();
                        sender.flushThread = null;
                    }
                }

                if (sender.flushHandler != null)
                    sender.flushHandler.postDelayed(new PendingFlushTask(sender), 100L);
                return;
            }
            // Example: a last auth 1,800,000 ms ago is under 3,600,000 ms (one hour), so nothing
            // is sent; at 3,600,000 ms or more the call proceeds.
            if (code == 7 && this.stateHolder.isSuccess()) {
                long deltaTime = System.currentTimeMillis() - this.authSession.lastAuthTime;
                EnvironmentRegistry.getInstance();
                // No new auth within an hour of the last one
                if (deltaTime < 3600000L)
                    return;
            }
            // Code 9 drops the stored ticket before authenticating again.
            if (code == 9)
                CsCommManager.getInstance().clearAuthTicket();

            // A batch of just one AuthRequest; passing this object as the listener brings its
            // reply to onResponse.
            List requests = new ArrayList(1);
            AuthRequest authRequest = new AuthRequest();
            authRequest.certData = new byte[1];
            requests.add(authRequest);

            EnvironmentRegistry registry = EnvironmentRegistry.getInstance();
            // Sequence 0 is used when the registry has no generator.
            int authSeq = registry.seqGenerator != null ? registry.seqGenerator.next() : 0;
            SecureRequestSender.getInstance().sendRequest(authSeq, requests, this, JceProtocolCodec.getInstance());

            // From here on, later calls see isAuthing and only schedule a delayed flush instead of
            // sending again.
            this.markAuthing();
        }
    }

    @Override
    public final void onResponse(int seq, int code, List list) {
        // Each break falls through to the failure path below. Success needs code 0, a non-null
        // list whose first RequestResult holds a response, and an AuthResponse with ret 0.
        // Example: code 0 with ret 3 records errorCode 0 and fails with AuthError(0).
        do {
            if (code != 0 || list == null)
                break;
            RequestResult requestResult = (RequestResult)list.get(0);
            if (requestResult.response == null)
                break;
            AuthResponse authResponse = (AuthResponse)requestResult.response;
            if (authResponse.ret != 0)
                break;
            synchronized (this.authSession) {
                this.authSession.errorCode = code;
                this.authSession.setState(AuthState.STATE_SUCCESS, null);
                return;
            }
        } while(false);

        synchronized (this.authSession) {
            this.authSession.errorCode = code;
            AuthError authError = new AuthError(code);
            this.authSession.setState(AuthState.STATE_FAIL, authError);
        }
    }

    /**
     * When s is below 2 and onSync is false, authentication is retried with code 4. Otherwise each
     * live AuthListener completes its parked requests with code i.
     */
    @Override
    public final void onStateChanged(int s, boolean onSync, final int i) {  
        if(s < 2 && !onSync)
        	triggerAuth((byte) 4);
        else
        {
        	Iterator iterator = this.listeners.iterator();
        	while(iterator.hasNext())
        	{
        		AuthListener authListener = (AuthListener)((WeakReference)iterator.next()).get();
        		if(authListener != null)
        			authListener.flushPendingWithCode(i);
        	}
        }
    }
    
    /**
     * Held weakly, so registration does not keep the listener alive. Null is ignored, and a
     * listener already present, compared by identity, is not added twice.
     */
    public final void addListener(AuthListener listener) {
        if (listener != null) {
        	WeakReference reference = null;
            
            while ((reference = (WeakReference)this.refQueue.poll()) != null) 
                this.listeners.remove(reference);

            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext())
                if (listener == ((WeakReference)iterator.next()).get())
                    return;

            reference = new WeakReference(listener);
            this.listeners.add(reference);
        }
    }

    public final boolean isAuthed()
    {
        synchronized (this.authSession)
        {
            return this.authSession.isAuthed();
        }
    }

    /**
     * Reached from stateHolder on a change into STATE_FAIL.
     */
    @Override
    public final void onAuthFail() {
        this.triggerAuth((byte) 6);
    }

    /**
     * Reached on a change into ticket success; each live listener resends its parked requests.
     */
    @Override
    public final void onTicketNotify() {
    	Iterator iterator = this.listeners.iterator();
    	while(iterator.hasNext())
    	{
    		AuthListener authListener = (AuthListener)((WeakReference)iterator.next()).get();  		
    		if(authListener != null)
    			authListener.flushPending();
    	}
    }

    /**
     * Reached when the ticket moves from success to timeout.
     */
    @Override
    public final void onTicketTimeout() {
        this.triggerAuth((byte) 3);
    }

    /**
     * Reached from SecureRequestSender.onRspHead whenever a response head carries a positive
     * ticket TTL.
     */
    @Override
    public final void onTicketExpired() {
        this.triggerAuth((byte) 5);
    }
}
