/*
 * Sends encoded request packets on a private worker thread and chooses the proxy address they go
 * to. start records the client id, context and error callback, loads the proxy list, and registers
 * NetChangedBroadcastReceiver to replace the list on network changes. pushOperation encodes a
 * request, gives it a sequence id, and posts a WupTask whose message code is its operation type;
 * handleMessage then runs the task on the worker thread. getProxyServerUrl and changeProxyServer
 * share proxyIndex to walk the list, falling back to a default address.
 */
package com.tencent.yiya.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.remote.common.RemoteConstants;
import com.tencent.remote.common.RemoteLog;
import com.tencent.yiya.common.YiyaUtils;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.util.MediaUriHelper;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public final class YiyaWupManager
	implements Handler.Callback
{

    private static boolean debugServerEnabled = false;
    /**
     * Static, so request ids keep rising across all instances; the first request gets id 1.
     */
    private static int requestSeq = 0;
    WupTask currentTask;
    Context context;
    private Handler handler;
    String clientId;
    private final List proxyList = new ArrayList<String>(3);
    private int proxyIndex;
    private NetChangedBroadcastReceiver netChangedReceiver;
    WupErrorCallback errorCallBack;
    boolean isStart;
    private int lastOperType;
    private boolean stopped;

	public YiyaWupManager()
	{
		this.proxyIndex = 0;
		this.lastOperType = -1;
		this.context = null;
		this.errorCallBack = null;
		this.handler = null;
		this.clientId = null;
		this.netChangedReceiver = null;
		this.isStart = true;
		this.stopped = false;
	}

	public final void start(List proxyList, String clientId, Context context, WupErrorCallback errorCallBack)
	{
		this.clientId = clientId;
		this.context = context;
		this.errorCallBack = errorCallBack;
		doChangeProxyList(proxyList);
		this.netChangedReceiver = new NetChangedBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter(RemoteConstants.NETWORK_CHANGED_ACTION);
		this.context.registerReceiver(this.netChangedReceiver, filter);
	}

	public final void stop()
	{
		// stopped is never reset, so after stop every pushOperation returns -1.
		this.stopped = true;
		this.proxyIndex = 0;
		if (this.handler != null)
		{
			cancelPendingMessages();
			this.handler.getLooper().quit();
		}
		if (this.netChangedReceiver != null)
			this.context.unregisterReceiver(this.netChangedReceiver);
		synchronized (this.proxyList) {
			this.proxyList.clear();
		}
		this.clientId = null;
		this.isStart = false;
	}

	@Override
	public final boolean handleMessage(Message message)  {
		WupTask wupTask = (WupTask)message.obj;
		if (wupTask != null)  {
			// a repeated operation of type 20 is not sent again
			if (wupTask.operType == 20 && wupTask.operType == this.lastOperType);
			else {
				this.lastOperType = wupTask.operType;

				wupTask.execute();
			}
		}
		return true;
	}

	/**
	 * Static flag shared by every instance; while it is on, getProxyServerUrl ignores the proxy
	 * list.
	 */
	public static boolean toggleDebugServer()  {
		if (!debugServerEnabled)
			debugServerEnabled = true;
		else
			debugServerEnabled = false;
		return debugServerEnabled;
	}

	final void doChangeProxyList(List proxyList)  {
		if (proxyList != null) {
			synchronized (this.proxyList) {
				this.proxyList.clear();
				this.proxyList.addAll(proxyList);
			}
			this.proxyIndex = 0;
		}
	}

	public final void cancelPendingMessages()
	{
		if (this.handler != null) {
			// A running task of a cancelable type is told not to deliver its result. Queued tasks
			// with codes 1 to 6 are dropped, and other codes stay queued.
			if (this.currentTask != null && this.currentTask.isRunning && YiyaUtils.isCancelableType(this.currentTask.operType)) {
				this.currentTask.setDeliver(false);
			}
			this.handler.removeMessages(1);
			this.handler.removeMessages(2);
			this.handler.removeMessages(3);
			this.handler.removeMessages(4);
			this.handler.removeMessages(5);
			this.handler.removeMessages(6);
		}
	}

	/**
	 * Returns the new request id, or -1 in these cases: the request is null, encoding fails, the
	 * manager is stopped, or there is no network and an error callback is set (the callback then
	 * gets -1 and the type). Without a callback, the network check is skipped. The id is consumed
	 * before the stopped check.
	 */
	public final synchronized int pushOperation(int operType, com.qq.jce.wup.UniPacket request, long j)  {
		int r = -1;
		if (request != null) {
			if (this.errorCallBack != null && !NetworkManager.isNetworkAvailable(this.context)) {
				this.errorCallBack.onError(-1, operType);
			} else {
				++requestSeq;
				int i = requestSeq;

				request.setRequestId(i);

				byte[] byteArray = null;
				byteArray = PosterPreloader.encode(request);
				if (byteArray != null) {
					WupTask task = new WupTask(this, i, operType, byteArray);
					RemoteLog.log("YiyaWupManager", "YIYAWupManager   :  requestWup -- 构建发送任务reqId= " + i + " operType = " + operType);
					r = i;

					if (this.stopped) {
						return -1;
					}

					if (this.handler == null) {
						HandlerThread T = new HandlerThread("YiyaWupThread");
						T.start();
						this.handler = new Handler(T.getLooper(), this);
					}
					Message M = this.handler.obtainMessage(operType, task);
					this.handler.sendMessageDelayed(M, 0L);
				} else {
					QRomLog.d("YiyaWupManager", "pushOperation datas is null");
				}
			}
		}

		return r;
	}

	public final void changeProxyServer()  {
		// The index is reset only when the list is empty; past the end, getProxyServerUrl returns
		// the default address. Example: with three proxies and index 2, the call gives 3 and the
		// default is used.
		this.proxyIndex += 1;
		RemoteLog.log("YiyaWupManager", "YIYAWupManager   :  doChangeProxyServer -- 更换ip索引 = " + this.proxyIndex);
		if (this.proxyList == null || this.proxyList.size() == 0) {
			this.proxyIndex = 0;
		}
	}

	public final boolean isUsingDefaultServer() {
		boolean tru = "http://wup.example:8080".equals(getProxyServerUrl());
		return tru;
	}

	public final String getProxyServerUrl()  {
		String url = null;
		if (debugServerEnabled) {
			url = "http://203.0.113.1:55555";
		} else if (this.proxyList == null || this.proxyList.size() == 0) {
			url = "http://wup.example:8080";
		} else if (this.proxyIndex < this.proxyList.size()) {
			synchronized (this.proxyList) {
				// Skips null entries and ones MediaUriHelper cannot convert, then saves the index
				// of the one used so later calls start there. Example: list [a, null, c] with
				// index 1 picks c and sets the index to 2.
				for (int i = this.proxyIndex; i < this.proxyList.size(); ++i) {
					String proxy = (String) this.proxyList.get(i);
					if (proxy != null) {
						String proxyUrl = MediaUriHelper.toProxyUrl(proxy);
						if (proxyUrl != null) {
							this.proxyIndex = i;
							url = proxyUrl;
							break;
						}
					}
				}
			}
			if (url == null) {
				QRomLog.d("YiyaWupManager", "20150115.1.6");
				url = "http://wup.example:8080";
			}
		} else {
			url = "http://wup.example:8080";
		}

		return url;
	}

	public static com.qq.jce.wup.UniPacket decodeResponse(byte[] data)  {
		com.qq.jce.wup.UniPacket resp = new com.qq.jce.wup.UniPacket();
		// Responses are decoded as GBK; any decode failure is logged and gives null instead of
		// throwing.
		resp.setEncodeName("GBK");
		try {
			resp.decode(data);
		} catch (Exception e) {
			QRomLog.d("YiyaWupManager", e.getMessage());
			return null;
		}

		return resp;
	}

	public final String getClientId() {
		return this.clientId;
	}
}
