/*
 * Tracks in-flight register and unregister tasks per app so that a repeated request is not sent
 * twice. Each map goes from appId to a Hashtable of reqId to task. register and unregister create
 * the inner table on demand, add a task only when that reqId is absent, and then start it. Each
 * task later removes its own entry and drops the app's table once it is empty, so the same appId
 * and reqId can be sent again after the earlier attempt ends.
 */
package qrom.component.push.core;

import android.os.Messenger;

import java.util.Hashtable;
import java.util.Map;

import qrom.component.push.base.utils.DebugLogger;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.net.NetClient;

// 注册和反注册的管理, 按AppId和reqId去重
// 注册和反注册的任务分开存放
public class RegisterManager
{
	private NetClient netClient = null;
	/**
	 * Maps appId to a Hashtable of reqId to RegisterTask, and RegisterTask also locks and prunes
	 * it when it ends. Because it is a Hashtable, a null appId throws NullPointerException.
	 */
	Map registerMap = new Hashtable<Object, Object>();
	Map unregisterMap = new Hashtable<Object, Object>();

	final static String TAG = RegisterManager.class.getSimpleName();

	public RegisterManager(NetClient netClient)
	{
		this.netClient = netClient;
	}

	/**
	 * 注册一个包名到WUP上
	 * 
	 * @param appId
	 *            : 使用push服务的app包名
	 * @param extraInfo
	 *            : 传递给Push服务的信息
	 */
	public final void register(int reqId, String appId, String extraInfo, Messenger messenger)
	{
		synchronized (registerMap)
		{
			Map tAppRegisterTasks = (Map) registerMap.get(appId);

			if (null == tAppRegisterTasks)
			{
				tAppRegisterTasks = new Hashtable();
				registerMap.put(appId, tAppRegisterTasks);
			}

			if (null != tAppRegisterTasks)
			{
				// A second call with the same appId and reqId is ignored while the first is still
				// pending; reqId is boxed to an Integer key. The task starts inside the lock, so
				// its first connect attempt, including any DNS lookup, runs before the lock is
				// released.
				if (!tAppRegisterTasks.containsKey(reqId))
				{
					DebugLogger.info("RegisterImpl app " + appId + " 开始注册" + ", guid=" + UserInfo.getInstance().getGuid() + " reqid=" + reqId);
					RegisterTask tRegisterTask = null;
					tRegisterTask = new RegisterTask(this, reqId, netClient, appId, extraInfo, messenger);
					tAppRegisterTasks.put(reqId, tRegisterTask);
					tRegisterTask.prepareIpList();
				}
			}
		}
	}

	/**
	 * 当app注销推送服务时,调用这个函数
	 * 
	 * @param appId
	 *            : 客户端的包名
	 * @param extraInfo
	 *            : 额外的信息
	 */
	public final void unregister(int reqId, String appId, String extraInfo, Messenger messenger)
	{
		synchronized (unregisterMap)
		{
			Map tAppUnregisterTasks = (Map) unregisterMap.get(appId);

			if (null == tAppUnregisterTasks)
			{
				tAppUnregisterTasks = new Hashtable();
				unregisterMap.put(appId, tAppUnregisterTasks);
			}

			if (null != tAppUnregisterTasks)
			{
				// This follows the same rule as register but uses a separate map, so a register
				// and an unregister for one reqId never block each other.
				if (!tAppUnregisterTasks.containsKey(reqId))
				{
					DebugLogger.info("UnRegisterImpl app " + appId + " 开始反注册" + ", guid=" + UserInfo.getInstance().getGuid() + " reqid=" + reqId);
					UnRegisterTask tUnregisterTask = null;
					tUnregisterTask = new UnRegisterTask(this, reqId, netClient, appId, extraInfo, messenger);
					tAppUnregisterTasks.put(reqId, tUnregisterTask);
					tUnregisterTask.prepareIpList();
				}
			}
		}
	}
}
