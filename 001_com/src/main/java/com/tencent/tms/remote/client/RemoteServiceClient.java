/*
 * Client-side link to QubeRemoteService for one client id. bind asks for an auto-create binding;
 * onServiceConnected wraps the binder, registers this object as the remote callback under its id
 * and tells the listener. Each request method puts a "remote_req_type" code in a Bundle and calls
 * sendRequest, giving -1 or false when not connected or when the call throws. Replies come back
 * through onCallback to the one WupRequestBase listener, and disconnect reports task done,
 * unregisters the callback and unbinds.
 */
package com.tencent.tms.remote.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.tencent.tms.remote.IRemoteService;
import com.tencent.tms.remote.QubeRemoteData;
import com.tencent.tms.remote.QubeRemoteService;
import com.tencent.tms.remote.RemoteCallback2;
import com.tencent.tms.remote.RemoteStub;
import com.tencent.tms.remote.wup.request.WupRequestBase;

/**
 * Title: RemoteServiceClient.java
 * 
 */
public final class RemoteServiceClient extends RemoteCallback2 implements ServiceConnection {

	/**
	 * True from onServiceConnected until unbind or disconnection; bind does nothing while it is
	 * set.
	 */
	private boolean connected = false;
	/**
	 * True between a bind call and the connection arriving, so it marks a pending bind, not a live
	 * one.
	 */
	private boolean bound;
	
	/**
	 * Null until connected and again after the service disconnects; every request checks it first.
	 */
	protected IRemoteService remoteService;

	private int clientId = 1;
	
	public RemoteServiceClient(int clientId)
	{
		super();
		this.clientId = clientId;
	}

	private int getClientId() {
		return clientId;
	}
	
	public final boolean isBound() {
		
		return bound;
	}

	public final void bind(Context context) {
		
		if ((null != context) && !connected) {
			
			try{
				Intent intent = new Intent(context, QubeRemoteService.class);
				context.bindService(intent, this, Context.BIND_AUTO_CREATE);
				bound = true;
			}catch(Exception e){

			}
		}
	}
	
	public final void unbind(Context context) {

		if (null != context) {
			try{
				// The callback is cleared while remoteService is still set, so the service drops
				// its reference before the unbind.
				setRemoteCallback((RemoteCallback2)null);
				context.unbindService(this);
				connected = false;
			}catch(IllegalArgumentException e){
				Throwable t = e.getCause();
				if(t == null){
					connected = false;
				}
			}catch(Exception e){

			}
		}
	}
	

	private static void stopService(Context context) {

		if (null != context) {
			context.stopService(new Intent(context, QubeRemoteService.class));
		}
	}
	
	public final void disconnect(Context context) {

		if (null != remoteService) {
			try {
				// The service is told this client is done before the binding goes away.
				remoteService.onTaskDone(clientId);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		unbind(context);
	}
	
	public static void shutdown(Context context) {

		stopService(context);
	}

	public final IRemoteService getRemoteService() {
		return remoteService;

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		bound = false;
		connected = true;
		remoteService = RemoteStub.asInterface(binder);

		setRemoteCallback(this);
		notifyConnected();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Unregistration must come before remoteService is nulled, since setRemoteCallback skips
		// the call when it is null.
		setRemoteCallback((RemoteCallback2)null);
		remoteService = null;
		notifyDisconnected();
		connected = false;
		bound = false;
	}
	
	private void setRemoteCallback(RemoteCallback2 obj){
		try{
			if(null != remoteService){
				remoteService.registerCallback(clientId, obj);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void notifyConnected() {

		if (null != getListener()) {
			getListener().dispatch(remoteService);
		}
	}
	private synchronized void notifyDisconnected() {

		if (null != getListener()) {
			getListener().onDisconnect();
		}
	}
	@Override
	public final byte[] getBytes(int field) {

		return null;
	}
	@Override
	public final boolean onDataReceived(int field, QubeRemoteData[] datas) {

		return false;
	}
	

    /**
     * 请求时候的回调
     * */
	@Override
	public final boolean onCallback(int result, Bundle args) {

		boolean output = false;

		// Code 0 is a wup reply: resultCode is -1 with no args, 0 if the key is absent, and true
		// is returned; code 4 suspends the listener and returns false.
		switch (result) {

		/** 底层wup请求回调 **/
		case 0:// 请求回调

			int resultCode = -1;

			if (null != args) {
				resultCode = args
						.getInt("resultCode", 0);
			}
			if (null != getListener()) {
				getListener().onWupCallback(resultCode, args);
			}
			output = true;
			break;
			
		case 4:
			
			if (null != getListener()) {
				
				getListener().suspend();
				
			}
			break;

		default:
			break;
		}

		return output;
	}
	
	/**
	 * One listener shared by all requests; setListener replaces it.
	 */
	private WupRequestBase callback;
	
	private WupRequestBase getListener() {

		return callback;
	}

	public int requestWupTest() {

		int result = -1;

		if (null != remoteService) {

			Bundle args = new Bundle();
			// Code 1001 makes the service return 1 when its wup test flag is set, otherwise 0.
			args.putInt("remote_req_type", 1001);

			try {
				result = remoteService.sendRequest(clientId, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	public int checkWupTest() {
		return requestWupTest();
	}
	public void setListener(int reqid,WupRequestBase callback) {
		this.callback = callback;
	}
	
	/**
	 * True means only that sendRequest did not throw; the service's return value is not read.
	 */
	public boolean reportQimei(final String qimei) {
		
		boolean result = false;
		if (null != remoteService) {

			Bundle args = new Bundle();
			args.putInt("remote_req_type", 2);
			args.putString("qimei", qimei);

			try {
				remoteService.sendRequest(getClientId(), args);
				result = true;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}	
		
		return result;
	}
	
	public int requestGuid() {

		int result = -1;

		if (null != remoteService) {

			Bundle args = new Bundle();
			// Code 1002 asks the wup manager for a guid and returns its result.
			args.putInt("remote_req_type", 1002);

			try {
				result = remoteService.sendRequest(clientId, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	public int requestLogin() {

		int result = -1;

		if (null != remoteService) {

			Bundle args = new Bundle();
			// Code 1003 runs the wup manager's login and returns its result.
			args.putInt("remote_req_type", 1003);

			try {
				result = remoteService.sendRequest(clientId, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	public int requestIpList() {

		int result = -1;

		if (null != remoteService) {

			Bundle args = new Bundle();
			// Code 1004 asks the wup manager for its ip list and returns its result.
			args.putInt("remote_req_type", 1004);

			try {
				result = remoteService.sendRequest(clientId, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	

}
