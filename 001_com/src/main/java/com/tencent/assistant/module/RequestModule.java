/*
 * Sends one JCE struct per request and routes the reply to subclass hooks. sendRequest records a
 * PendingRequest under a transport serial, then takes one of three paths. It sends directly once
 * authentication has succeeded, sends with an auth request attached when the protocol filter
 * matches, or otherwise queues the request and triggers authentication. onResponse removes the
 * entry by serial, and deliverResponse calls onReply for retCode 0 or onError for anything else,
 * passing the caller's sequence number.
 */
package com.tencent.assistant.module;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.protocol.JceProtocolCodec;
import com.tencent.assistant.protocol.security.AuthManager;
import com.tencent.assistant.protocol.environment.EnvironmentRegistry;
import com.tencent.assistant.protocol.security.RequestResult;
import com.tencent.assistant.protocol.security.ResponseListener;
import com.tencent.assistant.protocol.security.SecureRequestSender;
import com.tencent.assistant.storage.NumberCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RequestModule implements ResponseListener {
	
	/**
	 * Keyed by the serial handed to the sender, not by the sequence number returned to callers.
	 */
	public Map pending;

	public RequestModule() {
		super();
	    this.pending = new ConcurrentHashMap(2); 
	}
	
	@Override
	public final void onResponse(int seqNo, int errorCode, List responses) {
		// Removing the entry means an unknown or repeated serial is ignored, so each registered
		// request reaches a hook at most once.
		PendingRequest pendingRequest = (PendingRequest) this.pending.remove(seqNo);
		if(pendingRequest != null) {
			deliverResponse(pendingRequest, responses);
		}	
	}
	
	protected final int sendRequest(JceStruct response) {
		int ret = -1;
		List responses = wrapInList(response);
		
		int seqNo = NumberCodec.nextId();
		JceProtocolCodec protocolCodec = JceProtocolCodec.getInstance();
		
		int serial = EnvironmentRegistry.getInstance().seqGenerator.next();
		// A non-positive id is drawn once more, and the second value is used whatever it is.
		if(seqNo <= 0) {
			seqNo = NumberCodec.nextId();
		}
		
		PendingRequest pendingRequest = new PendingRequest();
		pendingRequest.sequence = seqNo;
		this.pending.put(serial, pendingRequest);
		
		SecureRequestSender secureRequestSender = SecureRequestSender.getInstance();
		
		if(AuthManager.getInstance().stateHolder.isSuccess()) {
			ret = secureRequestSender.sendRequest(serial, responses, this, protocolCodec);
		} else if(secureRequestSender.protocolFilter.matches(responses)) {
			ret = secureRequestSender.sendRequest(serial, AuthManager.getInstance().attachAuthRequest(responses), this, protocolCodec);
		} else {
			// not authenticated yet: queue the request and start authentication
			com.tencent.assistant.protocol.security.PendingRequest queuedRequest = SecureRequestSender.createPending(serial, responses, this, null, protocolCodec);
			secureRequestSender.pendingQueue.add(queuedRequest, (byte) 1);
			AuthManager.getInstance().triggerAuth((byte) 2);
			ret = 0;
		}
		// Only -1 from the sender counts as failure: the entry is dropped and -1 is returned. The
		// queued path sets 0, so its entry stays.
		if(ret == -1) {
			this.pending.remove(serial);
			seqNo = ret;
		}
		return seqNo;	
	}
	
	private static List wrapInList(JceStruct response) {
		if(response == null) {
            return null;
        } else {
            List responses = new ArrayList(1);
            responses.add(response);
            return responses;
        }
	}
	
	private void deliverResponse(PendingRequest pendingRequest, List replies) {
		// Remains -840 when the list is null or empty, so that case goes to onError with a null
		// request and response.
		int errCode = -840;
		JceStruct req = null;
		JceStruct resp = null;
		if(replies != null && replies.size() > 0) {
			resp = ((RequestResult)replies.get(0)).response;
			req = ((RequestResult)replies.get(0)).request;
			errCode = ((RequestResult)replies.get(0)).retCode;
		}
		if(errCode == 0) {
			onReply(pendingRequest.sequence, req, resp);
		} else {
			onError(pendingRequest.sequence, errCode, req, resp);
		}
	}
	
	protected void onReply(int seqNo, JceStruct req, JceStruct rsp) {
	}
	
	protected void onError(int seqNo, int errorCode, JceStruct req, JceStruct rsp) {
	}
	
}
