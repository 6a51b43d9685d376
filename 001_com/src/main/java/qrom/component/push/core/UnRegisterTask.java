/*
 * Sends an unregister request for one app through ShortConnBase and broadcasts the result back to
 * that app. Each outcome callback first removes this task from RegisterManager.unregisterMap,
 * which frees the reqId. It then sends a bundle with reqMethod unRegister: no errCode on success,
 * 103 when the network is down, 104 when every address failed, and 105 when the response is
 * missing or does not parse.
 */
package qrom.component.push.core;

import android.os.Bundle;
import android.os.Messenger;

import java.util.Map;

import qrom.component.push.base.utils.DebugLogger;
import qrom.component.push.base.utils.LogFile;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.net.NetClient;
import qrom.component.push.wup.WupFactory;

// 反注册
public final class UnRegisterTask extends ShortConnBase
{
	final RegisterManager manager;
	private String appId = null;
	private Messenger messenger = null;
	private String extraInfo = null;
	private int reqId = 0;

	public UnRegisterTask(final RegisterManager manager, int reqId, NetClient netClient, String appId, String extraInfo,
			Messenger messenger)
	{
		super(netClient);
		this.manager = manager;
		this.appId = appId;
		this.messenger = messenger;
		this.extraInfo = extraInfo;
		this.reqId = reqId;
		LogFile.write("do UnRegisterImpl...");
		LogUtil.LogD(RegisterManager.TAG, "do UnRegisterImpl...");
	}

	// override父函数
	@Override
	protected final com.qq.jce.wup.UniPacket buildRequest()
	{
		com.qq.jce.wup.UniPacket wp = WupFactory.buildUnregisterRequest(appId, extraInfo);
		return wp;
	}

	// override父函数
	@Override
	protected final void onResponse(byte[] wupRspData, int plainLen)
	{
		// 从map中删除
		checkNetModule();

		// 开始解析包...
		if ((wupRspData == null) || (WupFactory.parseUnregisterRsp(wupRspData) == null))
		{
			sendError(105);
			return;
		}
		LogFile.write("UnRegisterImpl send result back!");
		LogUtil.LogD(RegisterManager.TAG, "UnRegisterImpl send result back!");

		LogFile.write("do UnRegisterImpl success...");
		LogUtil.LogD(RegisterManager.TAG, "do UnRegisterImpl success...");
		DebugLogger.info("UnRegisterImpl app " + appId + " 反注册成功" + " reqid=" + reqId);

		// The success bundle carries only reqMethod and ReqId, so receivers tell it from a failure
		// by the missing errCode.
		Bundle aaBundle = new Bundle();
		aaBundle.putString("reqMethod", "unRegister");
		aaBundle.putInt("ReqId", reqId);
		TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.resp", appId,
				"Key_Bundle", aaBundle);
	}

	// override父函数
	@Override
	protected final void onNetworkError()
	{
		// 从map中删除
		checkNetModule();
		sendError(103);
	}

	// override父函数
	@Override
	protected final void onAllIpFailed()
	{
		// 从map中删除
		checkNetModule();
		sendError(104);

	}

	private void sendError(int errCode)
	{
		LogFile.write("do UnRegisterImpl failed...");
		LogUtil.LogD(RegisterManager.TAG, "do UnRegisterImpl failed...");
		DebugLogger.info("UnRegisterImpl app " + appId + " 反注册失败" + " reqid=" + reqId);

		Bundle aaBundle = new Bundle();
		aaBundle.putString("reqMethod", "unRegister");
		aaBundle.putInt("errCode", errCode);
		aaBundle.putInt("ReqId", reqId);
		TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.resp", appId,
				"Key_Bundle", aaBundle);
	}

	/**
	 * Removes this task's reqId under the unregisterMap lock and drops the app's table once it is
	 * empty, so a later unregister with the same reqId starts a new task.
	 */
	private void checkNetModule()
	{
		synchronized (manager.unregisterMap)
		{
			Map tAppUnregisterTasks = (Map) manager.unregisterMap.get(appId);

			if (null != tAppUnregisterTasks)
			{
				if (tAppUnregisterTasks.containsKey(reqId))
				{
					tAppUnregisterTasks.remove(reqId);
				}
				if (tAppUnregisterTasks.size() == 0)
				{
					manager.unregisterMap.remove(appId);
				}
			}
		}
	}

}
