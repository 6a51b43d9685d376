/*
 * Drives one short HTTP POST over a list of candidate proxy addresses and tries them in order
 * until one takes the request and answers. prepareIpList builds the list and calls tryNextIp,
 * which sends to the head entry and sets state. TimeoutListener and NextIpRunnable read that state
 * to pick the next step on the handler thread. A reply while state is 1 saves the address and goes
 * to onResponse. Running out of addresses calls onAllIpFailed, and a dead network calls
 * onNetworkError; subclasses supply the packet and these three outcomes.
 */
package qrom.component.push.core;

import android.os.Handler;

import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import qrom.component.push.base.timer.AlarmTimer;
import qrom.component.push.base.utils.AppContext;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetUtil;
import qrom.component.push.base.utils.QuaUtil;
import qrom.component.push.base.utils.StringUtil2;
import qrom.component.push.common.storage.NetSceneIpInfo;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.net.NetCallback;
import qrom.component.push.net.NetClient;

public abstract class ShortConnBase implements NetCallback
{
	private static final String TAG = ShortConnBase.class.getSimpleName();
	/**
	 * Shared by every task; prepareIpList does not put the saved address first when it equals this
	 * value.
	 */
	private static String lastIp = null;
	private static String cachedHost = null;
	private static int defaultPort = 8080;

	/**
	 * Other classes in the package read and set this field, so its values are the contract between
	 * tryNextIp, onRecvData, TimeoutListener and NextIpRunnable.
	 */
	public int state = 0; // 0-未开始，1-已开始，2-出错，3-要尝试新ip，4-已收到网络回包，6-超时，7-所有ip都失败
	// 待尝试的 ip:port 列表
	private LinkedList ipList = new LinkedList();
	private String currentIp = null;
	private NetClient netClient = null;
	private Handler handler = null;
	/**
	 * A 10 second timeout is restarted after each successful send; TimeoutListener acts only if
	 * state is still 1 when it fires.
	 */
	private AlarmTimer timer = new AlarmTimer(new TimeoutListener(this), false);

	public ShortConnBase(NetClient netClient)
	{
		this.netClient = netClient;
	}

	// 供超时回调检查网络模块
	static boolean isNetModuleWorking()
	{
		return checkNetModule();
	}

	protected final void prepareIpList()
	{
		// new Handler binds to the Looper of the thread that calls prepareIpList, so that thread
		// must have one, and every posted next step runs there.
		if (handler == null)
		{
			handler = new Handler();
		}

		try
		{
			boolean debug_sTestEnv = NetworkConfig.getInstance().useFormalServer();
			// 上一次连接成功的ip
			String ip = NetSceneIpInfo.getInstance().getIpPort(NetSceneIpInfo.eNetSceneSvrType.WUPPROXY_SC);
			// The list is built in this order: the server-provided list without duplicates, then
			// the last address that answered pushed to the front, then the domain entry at the end
			// when useFormalServer is true. For example, [a:1, b:2] with a saved c:3 gives [c:3,
			// a:1, b:2, domain:8080].
			ArrayList tArrayListWupproxy = UserInfo.getInstance().getIpList(UserInfo.eSvrType.WUPPROXY);

			if (tArrayListWupproxy != null)
			{
				for (String wupproxyIp : (ArrayList<String>) tArrayListWupproxy)
				{
					if (!ipList.contains(wupproxyIp))
					{
						ipList.add(wupproxyIp);
					}
				}
			}

			if (StringUtil2.isEmpty(ip) == false)
			{
				// A saved address that names the domain is not put in front, and neither is one
				// equal to lastIp.
				if ((!ip.contains("wupproxy.example")) && (!ip.equals(lastIp)))
				{
					ipList.addFirst(ip);
				}
			}

			if (debug_sTestEnv == true)
			{
				ip = "wupproxy.example:" + defaultPort;
				ipList.addLast(ip);
			} else
			{
				// When useFormalServer is false, everything gathered above is discarded and only
				// the test host is tried.
				ipList.clear();
				ip = "wupproxy-test.example:55555";
				ipList.addLast(ip);
			}

			for (String s : (LinkedList<String>) ipList)
			{
				LogUtil.LogD(TAG, "ShortConnBase mIpList ip=" + s);
			}

		} catch (Exception e)
		{
			LogUtil.LogE(TAG, e);
		}

		tryNextIp();
	}

	private static boolean checkNetModule()
	{
		// rtn starts as true, so if the availability check throws, the network is treated as
		// available.
		boolean rtn = true;

		try
		{
			rtn = NetUtil.isNetworkAvailable(AppContext.getInstance().getContext());
			if (!rtn)
			{
				LogUtil.LogD(TAG, "ShortConnBase check sysNetModule is not work...");
			}
		} catch (Throwable t)
		{
		}

		return rtn;
	}

	private boolean tryConnect(String ip, int port)
	{
		try
		{
			Map nameValue = new HashMap();
			if (StringUtil2.isEmpty(ip) == false)
			{
				if (ip.contains("wupproxy.example"))
				{
					String tDomainIp = null;

					// Setting both the positive and negative DNS cache TTL to zero makes each
					// getByName below do a fresh lookup.
					Security.setProperty("networkaddress.cache.ttl", "0");
					Security.setProperty("networkaddress.cache.negative.ttl", "0");

					// wifi是实时解析
					if (QuaUtil.isWifiNet())
					{
						try
						{
							tDomainIp = java.net.InetAddress.getByName("wupproxy.example").getHostAddress();
							LogUtil.LogD(TAG, "wifi parse mDomain, tDomainIp=" + tDomainIp);
							ip = tDomainIp; // 使用解析的Ip
						} catch (Throwable e)
						{
							LogUtil.LogW(TAG, e);
							// If the lookup fails, ip becomes null, so the empty check below
							// returns false for this attempt.
							ip = tDomainIp;
						}
					}
					// //非wifi,先使用上一次保存的
					else
					{
						// On non-wifi networks a saved resolution is reused, and a live lookup
						// runs only when none is saved. Any non-empty result is stored for next
						// time.
						tDomainIp = UserInfo.getInstance().getDomainIp(UserInfo.eSvrType.WUPPROXY);
						LogUtil.LogD(TAG, "mobile from file, parse mDomain, tDomainIp=" + tDomainIp);

						// //如果本地的为空,则动态解析一下
						if (StringUtil2.isEmpty(tDomainIp))
						{
							try
							{
								tDomainIp = java.net.InetAddress.getByName("wupproxy.example").getHostAddress();
								LogUtil.LogD(TAG, "parse mDomain, tDomainIp=" + tDomainIp);
							} catch (Throwable e)
							{
								LogUtil.LogW(TAG, e);
							}
						}
						// //此时如果不为空,则存入本地文件
						if (!StringUtil2.isEmpty(tDomainIp))
						{
							UserInfo.getInstance().saveDomainIp(UserInfo.eSvrType.WUPPROXY, tDomainIp);
						}
						ip = tDomainIp; // 使用解析的Ip
					}

					// The request goes to the resolved numeric address, so the Host header carries
					// the domain name.
					nameValue.put("Host", "wupproxy.example");
				}
			}

			if (StringUtil2.isEmpty(ip))
			{
				return false;
			}

			String url = "http://" + ip + ":" + port;
			com.qq.jce.wup.UniPacket tWupPacket = buildRequest();
			byte[] reqBuf = tWupPacket.encode();

			if (reqBuf == null)
			{
				LogUtil.LogD(TAG, "ShortConnBase please override getReq(), it return null...");
				return false;
			}

			// The send counts only when doPostReq returns zero; any other value or any exception
			// fails this attempt.
			int ret = netClient.doPostReq(url, reqBuf, reqBuf.length, this, nameValue);
			if (ret == 0)
			{
				return true;
			}
		} catch (Throwable t)
		{
			LogUtil.LogW(TAG, t);
		}
		return false;
	}

	void postNextStep()
	{
		handler.post(new NextIpRunnable(this));
	}

	final void tryNextIp()
	{
		// //如果超出了范围
		LogUtil.LogD(TAG, "enter ShortConnBase tryNextIp");
		if (ipList.size() <= 0)
		{
			state = 7;
			onAllIpFailed();
			return;
		}

		// 開始下一次連接
		currentIp = (String) ipList.getFirst();
		// For example, "host:55555" gives port 55555, while an entry without a colon throws on
		// daa[1] and keeps 8080.
		String[] daa = currentIp.split(":");
		String ip = daa[0];
		int port = 8080;
		try
		{
			port = Integer.valueOf(daa[1]);
		} catch (Throwable e)
		{
		}

		// The entry is removed before connecting, so each address is tried once and the list
		// shrinks toward empty.
		ipList.removeFirst();
		LogUtil.LogD(TAG, "ShortConnBase try ip=" + ip);

		state = 0;
		// If the network is down, the task goes straight to state 2. Otherwise tryConnect runs at
		// most twice, and the second call happens only when the first fails.
		if (!checkNetModule())
		{
			state = 2;
			postNextStep();
		} else if ((tryConnect(ip, port) == false) && (tryConnect(ip, port) == false))
		{
			// //重试失败后，就去判断
			if (!checkNetModule())
			{
				// State 2 ends the task through onNetworkError, while state 3 moves on to the next
				// address.
				state = 2;
				postNextStep();
			} else
			{
				state = 3;
				postNextStep();
			}
		} else
		{
			// Once sent, the task waits up to 10 seconds for onRecvData before TimeoutListener
			// moves it on.
			timer.start(10 * 1000, null);
			state = 1;
		}
	}

	@Override
	public final void onStart()
	{
	}

	@Override
	public final void onRecvData(byte[] retBuf, int len)
	{
		// A reply is used only while waiting in state 1; replies that arrive in any other state
		// are dropped.
		if (state == 1)
		{
			try
			{
				// Saving the address that answered makes the next prepareIpList try it first.
				NetSceneIpInfo.getInstance().saveIpPort(NetSceneIpInfo.eNetSceneSvrType.WUPPROXY_SC, currentIp);
			} catch (Exception e)
			{
				LogUtil.LogE(TAG, e);
			}
			// Moving to state 4 before onResponse stops the pending timeout callback from acting
			// on this request.
			state = 4;
			onResponse(retBuf, len);
		}
	}

	@Override
	public final void onFinish()
	{
	}

	@Override
	public final void onCancel()
	{
	}

	protected abstract void onResponse(byte[] retBuf, int len);

	protected abstract com.qq.jce.wup.UniPacket buildRequest();

	protected abstract void onNetworkError();

	protected abstract void onAllIpFailed();
}
