/*
 * Runs location requests on a private handler thread. The public methods and the location-data
 * callback only post messages, and handleMessage does all the work, so the listener list and both
 * LbsClient instances are touched on that one thread. Message 0 adds a listener and starts the
 * main client, and 1 delivers a result to listeners. Messages 2 and 3 set and clear the result
 * callback with the secondary client, and 4 releases both clients and ends the thread.
 */
package com.tencent.yiya.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.map.lbsapi.api.SOSOMapLBSApiResult;
import com.tencent.yiya.LbsClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qrom.component.log.QRomLog;

public final class YiyaLBSManager
	implements Handler.Callback, com.tencent.lbsapi.core.a
{
	private Context context;
	private LbsClient lbsClient = null;
	private LbsClient secondaryClient = null;
	private List listeners = null;
	private Handler handler;
	private LbsResultCallback resultCallback = null;
	/**
	 * Set by release; once true, the public request methods post nothing more.
	 */
	private boolean released;

	public YiyaLBSManager(Context context)
	{
		this.context = context;
	}

	public final void requestLocation(LocationListener2 listener)
	{
		if (!this.released)
			getOrCreateHandler().obtainMessage(0, listener).sendToTarget();
	}

	public final void setResultCallback(LbsResultCallback cb)
	{
		if (!this.released)
			getOrCreateHandler().obtainMessage(2, cb).sendToTarget();
	}

	public final void clearResultCallback()
	{
		if (!this.released)
			getOrCreateHandler().sendEmptyMessage(3);
	}

	/**
	 * Built lazily on the first post, so a manager that never posts starts no thread.
	 */
	private Handler getOrCreateHandler()
	{
		if (this.handler == null)
		{
			HandlerThread handlerThread = new HandlerThread("yiya_lbs_service");
			handlerThread.start();
			this.handler = new Handler(handlerThread.getLooper(), this);
		}
		return this.handler;
	}

	public final void release()
	{
		this.released = true;
		if (this.handler != null)
		{
			// Pending messages are dropped first, so the release message is the last one handled.
			this.handler.removeCallbacksAndMessages(null);
			this.handler.sendEmptyMessage(4);
		}
	}

	private void notifyListeners(boolean result, byte[] lbsData)  {
		QRomLog.d(getClass().getSimpleName(), "invokeLbsListener : " + this.listeners);
		QRomLog.d(getClass().getSimpleName(), "invokeLbsListener result : " + result);
		Class clazz = getClass();
		StringBuilder builder = new StringBuilder().append("invokeLbsListener lbsData : ");
		String lbsText;
		if (lbsData == null)
			lbsText = "";
		else
			lbsText = lbsData.toString();
		QRomLog.d(clazz.getSimpleName(), builder.append(lbsText).toString());

		if ((this.listeners != null) && (this.listeners.size() > 0))
		{
			// A listener stays registered, and gets later results, until its onLocationEnd returns
			// true.
			Iterator iterator = this.listeners.iterator();

			// a listener that reports it is done gets removed
			while (iterator.hasNext())
				if (((LocationListener2)iterator.next()).onLocationEnd(result, lbsData))
					iterator.remove();
		}
	}

	@Override
	public final void a(byte[] lbsData)  {
		boolean isSuccess = false;
		if ((lbsData != null) && (lbsData.length > 0))
			isSuccess = true;
		// Null or empty data counts as failure. arg1 carries the outcome so handleMessage can
		// rebuild it on the handler thread.
		getOrCreateHandler().obtainMessage(1, isSuccess ? 1 : 0, 0, lbsData).sendToTarget();
	}

	@Override
	public final void a(SOSOMapLBSApiResult result)  {
		if (this.resultCallback != null)
			this.resultCallback.onResult(result);
	}

	public final byte[] processBytes(byte[] input)  {
		byte[] data = null;
		if (this.lbsClient != null)
			data = this.lbsClient.process(input);
		return data;
	}

	@Override
	public final boolean handleMessage(Message message)  {
		switch (message.what)
		{
		case 0:
			if (this.listeners == null)
				this.listeners = new ArrayList();
			// Every request starts the main client again, even when one is already running for an
			// earlier listener.
			this.listeners.add((LocationListener2)message.obj);
			if (this.lbsClient == null)
				this.lbsClient = new LbsClient(0, 1, 3, 4);
			startClient(this.lbsClient);
			break;
		case 1:
			boolean success = message.arg1 == 1;
			byte[] data = (byte[])message.obj;
			notifyListeners(success, data);
			break;
		case 2:
			if (this.secondaryClient == null)
				this.secondaryClient = new LbsClient(1, 1, 0, 1);
			this.resultCallback = ((LbsResultCallback)message.obj);
			startClient(this.secondaryClient);
			break;
		case 3:
			LbsClient.cancel();
			this.resultCallback = null;
			break;
		case 4:
			if (this.lbsClient != null) {
				this.lbsClient.removeListener(this);
				this.lbsClient.release();
			}
			if (this.secondaryClient != null) {
				this.secondaryClient.removeListener(this);
				this.secondaryClient.release();
			}
			if (this.handler != null)
				this.handler.getLooper().quit();
		default:
			break;
		}
		return true;
	}

	private void startClient(LbsClient client)  {
		try {
			client.addListener(this);
			client.start(this.context);
		} catch (Exception ignore) {
			QRomLog.d("YiyaLBSManager", "\u5b9a\u4f4d\u5931\u8d25");
		}
	}

}
