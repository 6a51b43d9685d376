/*
 * Sends batches of JCE requests through ProtocolManager and routes each outcome back to the
 * batch's ResponseListener, holding requests back while the ticket is renewed. sendRequest
 * prepares the batch with AuthSession, records a PendingRequest under its sequence number in
 * pendingRequests and dispatches it. onRequestDone takes the entry out and then parks, resends or
 * completes it. Parked requests leave pendingQueue through flushPending, which resends them, or
 * flushPendingWithCode, which fails them; AuthManager drives both as a registered AuthListener.
 * onRspHead feeds each response head's ticket state into AuthManager's state holder.
 */
package com.tencent.assistant.protocol.security;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.assistant.protocol.JceProtocolCodec;
import com.tencent.assistant.protocol.ProtocolCodec;
import com.tencent.assistant.protocol.ProtocolManager;
import com.tencent.assistant.protocol.ResponseCallback;
import com.tencent.assistant.protocol.environment.EnvironmentRegistry;
import com.tencent.assistant.protocol.jce.AuthRequest;
import com.tencent.assistant.protocol.jce.MultiCmdResponse;
import com.tencent.assistant.protocol.jce.Request;
import com.tencent.assistant.protocol.jce.Response;
import com.tencent.assistant.protocol.jce.RspHead;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class SecureRequestSender implements ResponseCallback, AuthListener, PendingListener {
    private static SecureRequestSender instance = null;
    /**
     * Created lazily by AuthManager.triggerAuth to post delayed flush tasks; both stay null until
     * then.
     */
    public HandlerThread flushThread = null;
    public Handler flushHandler = null;
    /**
     * Requests handed to ProtocolManager, keyed by sequence number. An onRequestDone for a
     * sequence not in the map does nothing.
     */
    public ConcurrentHashMap pendingRequests = new ConcurrentHashMap();
    public ProtocolFilter protocolFilter;
    /**
     * Requests waiting for a usable ticket; this object is set as its timeout-clear listener.
     */
    public PendingQueue pendingQueue;

    /**
     * Registering as an AuthListener lets ticket success and session changes reach flushPending
     * and flushPendingWithCode.
     */
    public SecureRequestSender() {
        this.protocolFilter = new ProtocolFilter();
        this.pendingQueue = new PendingQueue();
        this.pendingQueue.setTimeOutRequestClearListener(this);
        AuthManager.getInstance().addListener(this);
    }

    public static synchronized SecureRequestSender getInstance() {
        if (instance == null)
            instance = new SecureRequestSender();

        return instance;
    }
    
    /**
     * Returns dispatch's result: 1 once ProtocolManager accepts the batch, -1 when it refuses or
     * nothing could be prepared. The entry is stored before dispatch so a reply arriving at once
     * still finds it.
     */
    public final int sendRequest(int seq, List list, ResponseListener listener, ProtocolCodec protocolCodec)
    {
        PreparedRequest preparedRequest = AuthSession.prepareRequest(list);

        PendingRequest pendingRequest = createPending(seq, list, listener, preparedRequest, protocolCodec);

        this.pendingRequests.put(seq, pendingRequest);

        return dispatch(pendingRequest, preparedRequest == null ? null : preparedRequest.request);
    }
    
    /**
     * On refusal the map entry is removed so no reply is waited for. On acceptance inProgress is
     * set and 1 is returned, whatever non -1 value ProtocolManager gave.
     */
    private int dispatch(PendingRequest pending, Request request) {
        int result = -1;

        if (pending != null && request != null) {
            Request requestData = request;
            result = ProtocolManager.getInstance().sendRequest(pending.seq,
                    requestData, pending.requestInfo, this, JceProtocolCodec.getInstance());

            if (result == -1) {
                this.pendingRequests.remove(pending.seq);
                result = -1;
            } else {
                pending.inProgress = true;
                result = 1;
            }
        }

        return result;
    }

    /**
     * createTime starts the pending-timeout clock in milliseconds; requestInfo and hasAuthRequest
     * come from the prepared request when there is one.
     */
    public static PendingRequest createPending(int seq, List list, ResponseListener listener, PreparedRequest preparedRequest, ProtocolCodec protocolCodec)
    {
        PendingRequest pending = new PendingRequest();
        pending.listener = listener;
        pending.requests = list;
        pending.codec = protocolCodec;
        pending.seq = seq;
        pending.createTime = System.currentTimeMillis();
        if(preparedRequest != null)
        {
            pending.requestInfo = preparedRequest.requestInfo;

            Request request = preparedRequest.request;
            // hasAuthRequest marks batches whose head cmdFlag is 1. These skip parking and
            // resending in onRequestDone, and complete passes their AuthRequest result to
            // AuthManager.
            if(request != null && request.head != null && request.head.cmdFlag == 1)
                pending.hasAuthRequest = true;
        }
        return pending;
    }

    @Override
    public final void flushPending() {
        synchronized (this.pendingQueue) {
            while (this.pendingQueue.size() > 0) {
                PendingRequest pending = this.pendingQueue.remove();
                if (pending != null)
                    sendRequest(pending.seq, pending.requests, pending.listener, pending.codec);
            }
        }
    }

    @Override
    public final void flushPendingWithCode(int code)
    {
        synchronized(this.pendingQueue) 
        {
            while(this.pendingQueue.size() > 0)
            {
                PendingRequest pending = this.pendingQueue.remove();
                if(pending != null)
                    complete(code, pending, null);
            }
        }
    }

    @Override
    public final void onRequestDone(int seq, int errCode, Request request, Response response)
    {
        // The entry is taken out first; an unknown sequence is ignored.
        PendingRequest pending = (PendingRequest)pendingRequests.remove(seq);
        if(pending != null)
        {
            RspHead rspHead = response != null ? response.head : null;
            boolean ticketStateRefused = false;
            boolean ticketErrorRefused = false;
            // Parking applies when the head's ticket state is -5 or errCode is -1018, the batch
            // carries no AuthRequest and it is younger than the pending timeout. The batch then
            // waits, unless the filter matches and the refusal came only from the head, in which
            // case it falls through.
            if(rspHead != null && rspHead.csTicketState == -5)
                ticketStateRefused = true;
            if(errCode == -1018)
                ticketErrorRefused = true;
            if((ticketStateRefused || ticketErrorRefused) && !pending.hasAuthRequest)
            {
                // Seconds since creation, truncated: 29,999 ms gives 29, which still waits when
                // the timeout is 30.
                int timeDiff = (int)((System.currentTimeMillis() - pending.createTime) / 1000L);

                if(timeDiff < EnvironmentRegistry.getInstance().getPendingTimeout())
                {
                    if(!protocolFilter.matches(pending.requests))
                    {
                        pendingQueue.add(pending, (byte) 2);
                        return;
                    }
                    if(ticketErrorRefused)
                    {
                        pendingQueue.add(pending, (byte) 2);
                        return;
                    }
                }
            }

            // On -1019 the request is resent or parked; complete runs below only when the resend
            // fails or, as for parking, the request is past the pending timeout.
            if(errCode == -1019 && !pending.hasAuthRequest)
            {
                // When authed, the entry goes back into the map before dispatch so the reply finds
                // it again; when not authed, the request waits in the queue.
                if(AuthManager.getInstance().isAuthed())
                {
                    pendingRequests.put(pending.seq, pending);
                    if((int)((System.currentTimeMillis() - pending.createTime) / 1000L) < EnvironmentRegistry.getInstance().getPendingTimeout()
                            && dispatch(pending, request) == 1)
                        return;
                    // Reached when the request is too old or is refused. dispatch already removes
                    // on refusal, but a too-old request never reached dispatch, so this removes it
                    // before complete.
                    pendingRequests.remove(pending.seq);
                }
                else
                {
                    pendingQueue.add(pending, (byte) 2);
                    return;
                }
            }

            complete(errCode, pending, response);
        }
    }

    /**
     * Builds one RequestResult per request with retCode set to code, then refines them from the
     * response body. An empty or null request list yields a null result list.
     */
    public static void complete(int code, PendingRequest pendingRequest, Response response)
    {
        if(pendingRequest != null)
        {
            ResponseListener resListener = pendingRequest.listener;
            List list = pendingRequest.requests;
            ProtocolCodec protocolCodec = pendingRequest.codec;
            List requestResultList = null;
            
            if(list != null && list.size() != 0)
            {
                requestResultList = new ArrayList();
                
                if(list != null && list.size() != 0)
                {
                    for(int i = 0; i < list.size(); i++)
                    {
                        RequestResult requestResult = new RequestResult();
                        requestResult.request = (com.qq.taf.jce.JceStruct)list.get(i);
                        requestResult.retCode = code;
                        requestResultList.add(requestResult);
                    }
                }

                if(response != null)
                {
                    // When the body parses and holds per-command replies, the list becomes what
                    // AuthSession.mergeResults returns for them.
                    MultiCmdResponse multiCmdResponse = AuthSession.parseMultiCmdResponse(response.body);
                    // An unparsable body turns every result still at 0 into -841; results already
                    // failing keep their code.
                    if(multiCmdResponse == null)
                    {
                        Iterator iterator = requestResultList.iterator();
                        while (iterator.hasNext()) {
                            RequestResult requestResult = (RequestResult)iterator.next();
                            if (requestResult.retCode == 0)
                                requestResult.retCode = -841;
                        }
                    } else
                    {
                        ArrayList multiCmds = multiCmdResponse.multiCmds;
                        if (multiCmds != null)
                            requestResultList = AuthSession.mergeResults(requestResultList, multiCmds, protocolCodec);
                    }
                }
            }

            RspHead rspHead = response != null ? response.head : null;
            // The auth result piggybacked on this batch goes to the auth manager
            if(pendingRequest.hasAuthRequest && requestResultList != null && requestResultList.size() > 1)
            {
                // Only a batch with more than one result is split, so a batch holding just the
                // AuthRequest keeps it in the list for its own listener. AuthManager gets the
                // overall code, and the loop stops right after the removal so the iterator is
                // never advanced over the changed list.
                Iterator resultIterator = requestResultList.iterator();
                do
                {
                    if(!resultIterator.hasNext())
                        break;
                    RequestResult requestResult = (RequestResult)resultIterator.next();
                    if(requestResult.request instanceof AuthRequest)
                    {
                        requestResultList.remove(requestResult);
                        List reqResultList = new ArrayList(1);
                        reqResultList.add(requestResult);

                        AuthManager.getInstance().onResponse(pendingRequest.seq, code, reqResultList);
                        break;
                    }
                }
                while (true);
            }
        
            int tempCode = code;
            // Example: results with codes -5 and 3 turn an overall 0 into -841, while codes 0 and
            // 7 keep 0. A null or empty result list also gives -841, and a nonzero code is passed
            // on as is.
            if(code == 0)
            {
                // Fails only when no single command succeeded
                boolean exceptionFlag = true;
                if(requestResultList != null && requestResultList.size() > 0)
                for(int i = 0; i < requestResultList.size(); i++)
                {
                    RequestResult requestResult = (RequestResult)requestResultList.get(i);
                    if(requestResult.retCode == 0)
                    {
                        exceptionFlag = false;
                        break;
                    }
                }

                if(exceptionFlag)
                    tempCode = -841;
            }
            
            if(resListener != null)
                resListener.onResponse(pendingRequest.seq, tempCode, requestResultList);
        }
    }
    
    @Override
    public final void onRspHead(RspHead rspHead) {
        if(rspHead != null)
        {
            if(rspHead.ret == 0)
            {
                EnvironmentRegistry envRegistry = EnvironmentRegistry.getInstance();
                if(envRegistry.netEnvironment != null)
                {
                    envRegistry.netEnvironment.applyResponseHead(rspHead);
                    // Offset between server and local clock, in seconds
                    envRegistry.serverTimeOffset = rspHead.svrTimestamp - System.currentTimeMillis() / 1000L;
                }
            }

            AuthManager authManager = AuthManager.getInstance();
            int ticketState = rspHead.csTicketState;
            int deltaTimestamp = rspHead.csTicketTTL;
        
            // -5 moves the ticket to TIMEOUT, which notifies only after a success; 0 and 1 mark
            // success. Any other value marks FAIL, which leads AuthManager to retry with code 6.
            // Each call holds the stateHolder monitor as well as setState's own lock.
            switch(ticketState)
            {
                case -5: 
                    synchronized (authManager.stateHolder) {
                        authManager.stateHolder.setState(TicketState.STATE_TIMEOUT);
                    }
                    break;
                case 0:
                    authManager.onAuthSuccess();
                    break;
                case 1:
                    authManager.onAuthSuccess();
                    Iterator iterator = authManager.listeners.iterator();
                    while(iterator.hasNext())
                        ((WeakReference)iterator.next()).get();
                    break;
                default:
                    synchronized (authManager.stateHolder) {
                        authManager.stateHolder.setState(TicketState.STATE_FAIL);
                    }
                    break;
            }

            // A positive TTL calls onTicketExpired on every live state listener, independent of
            // the switch above; for AuthManager that is triggerAuth with code 5.
            if(deltaTimestamp > 0)
            {
                synchronized (authManager.stateHolder) {
                    Iterator iterator = authManager.stateHolder.listeners.iterator();
                    while (iterator.hasNext()) {
                        StateListener stateListener = (StateListener)((WeakReference)iterator.next()).get();
                        if (stateListener != null)
                            stateListener.onTicketExpired();
                    }
                }
            }
        }
    }

    @Override
    public final void onBatchFailed(List list)
    {
        if(list.size() > 0)
        {
            Iterator iterator = list.iterator();
            while(iterator.hasNext()) {
                PendingRequest pendingRequest = (PendingRequest)iterator.next();
                complete(-875, pendingRequest, null);         
            }
        }
    }
}
