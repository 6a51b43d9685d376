/*
 * Sends a register request for one app through ShortConnBase and reports the outcome to that app
 * as a broadcast. buildRequest supplies the packet, and ShortConnBase calls back onResponse,
 * onNetworkError or onAllIpFailed. Each of these first removes this task from
 * RegisterManager.registerMap and then broadcasts either a token or an error code: 103 when the
 * network is down, 104 when every address failed, and 105 for an empty or unusable response.
 */
package qrom.component.push.core;

import TRom.RegisteTokenRsp;

import android.os.Bundle;
import android.os.Messenger;

import java.util.Map;

import qrom.component.push.base.utils.DebugLogger;
import qrom.component.push.base.utils.LogFile;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.net.NetClient;
import qrom.component.push.wup.PushCodec;
import qrom.component.push.wup.WupFactory;

// 注册
public final class RegisterTask extends ShortConnBase
{
	final RegisterManager manager;
	private String appId = null;
	private Messenger messenger = null;
	private String extraInfo = null;
	private int reqId = 0;

	public RegisterTask(final RegisterManager manager, int reqId, NetClient netClient, String appId, String extraInfo,
			Messenger messenger)
	{
		super(netClient);
		this.manager = manager;
		this.appId = appId;
		this.messenger = messenger;
		this.extraInfo = extraInfo;
		this.reqId = reqId;
		LogFile.write("do RegisterImpl...");
		LogUtil.LogD(RegisterManager.TAG, "do RegisterImpl...");
	}

	// override父函数
	@Override
	protected final com.qq.jce.wup.UniPacket buildRequest()
	{
		com.qq.jce.wup.UniPacket wp = WupFactory.buildRegisterRequest(appId, extraInfo);
		return wp;
	}

	// override父函数
	@Override
	protected final void onResponse(final byte[] wupRspData, int plainLen)
	{
		// 从map中删除
		checkNetModule();

		// A null body is reported as 105.
		if (wupRspData == null)
		{
			sendError(105);
			return;
		}

		// 开始解析包...
		com.qq.jce.wup.UniPacket wp = PushCodec.decodePacket(wupRspData);
		// The return code is checked before the body, so -1 fails the request even if a body
		// parsed; it is logged as a zero guid.
		int iRet = PushCodec.getReturnCode(wp);
		RegisteTokenRsp rsp = WupFactory.parseRegisterRsp(wp);
		if (-1 == iRet)
		{
			DebugLogger.error("RegisterImpl app " + appId + " 注册失败, due to guid=0 reqid=" + reqId);
			sendError(105);
			return;
		}

		if (rsp != null)
		{
			DebugLogger.info("RegisterImpl app " + appId + " 注册成功, token=" + rsp.sToken + " reqid=" + reqId);

			String tokenId = rsp.getSToken();
			String LOG = "do RegisterImpl sucess...appid=" + appId;
			LogFile.writeResult(LOG);
			LogUtil.LogD(RegisterManager.TAG, LOG);

			// The success bundle carries tokenId and no errCode, which is what sets it apart from
			// the bundle sent by sendError.
			Bundle aaBundle = new Bundle();
			aaBundle.putString("reqMethod", "register");
			aaBundle.putString("tokenId", tokenId);
			aaBundle.putInt("ReqId", reqId);
			TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.resp", appId,
					"Key_Bundle", aaBundle);
		}
		else
		{
			// Any other code with a null parsed body is also reported as 105.
			sendError(105);
		}
	}

	// override父函数
	@Override
	protected final void onNetworkError()
	{
		DebugLogger.error("RegisterImpl app " + appId + " 注册失败, due to network is not ok");

		// 从map中删除
		checkNetModule();

		sendError(103);
	}

	// override父函数
	@Override
	protected final void onAllIpFailed()
	{
		// 从map中删除
		DebugLogger.error("RegisterImpl app " + appId + " 注册失败, due to all ip is not ok");
		checkNetModule();
		sendError(104);
	}

	/**
	 * Builds the error bundle, which uses the same action, target app and reqMethod as success but
	 * puts errCode in place of tokenId.
	 */
	private void sendError(int errCode)
	{
		String LOG = "do RegisterImpl failed...appid=" + appId;
		LogFile.writeResult(LOG);
		LogUtil.LogD(RegisterManager.TAG, LOG);

		Bundle aaBundle = new Bundle();
		aaBundle.putString("reqMethod", "register");
		aaBundle.putInt("errCode", errCode);
		aaBundle.putInt("ReqId", reqId);
		TcmBroadcastProtocol.sendBroadcast("qrom.compoent.tcm.action.resp", appId,
				"Key_Bundle", aaBundle);

	}

	/**
	 * Removes this task's reqId from the manager's table for appId and drops that table once it is
	 * empty. It locks registerMap so that it cannot interleave with RegisterManager.register.
	 */
	private void checkNetModule()
	{
		synchronized (manager.registerMap)
		{
			Map tAppRegisterTasks = (Map) manager.registerMap.get(appId);

			if (null != tAppRegisterTasks)
			{
				if (tAppRegisterTasks.containsKey(reqId))
				{
					tAppRegisterTasks.remove(reqId);
				}
				if (tAppRegisterTasks.size() == 0)
				{
					manager.registerMap.remove(appId);
				}
			}
		}
	}

}
