/*
 * Sends heartbeats as HTTP POSTs through the manager's socket listener over a set of addresses
 * keyed "ip:port". tryConnect posts a first heartbeat and starts a 20 s timer whose tag is that
 * key. HeartbeatTimerHandler and OvertimeHandler then advance the shared status field as ticks
 * arrive. The onSc callbacks record reply timing and stats. changeIpProcess either drops a failed
 * address and polls the next one, or asks the manager to switch mode, depending on status.
 */
package qrom.component.push.core;

import java.util.ArrayList;
import java.util.List;

import qrom.component.push.base.timer.HbTimer;
import qrom.component.push.base.timer.TimerEvent;
import qrom.component.push.base.timer.AlarmTimer;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.common.storage.NetSceneIpInfo;
import qrom.component.push.net.ConnInfo;
import qrom.component.push.net.NetCallback;
import qrom.component.push.stat.PushStat;
import qrom.component.push.wup.WupFactory;

public final class ShortConnHeartbeat extends AbstractHeartbeat implements NetCallback {
	final HeartbeatManager hbManager;
	/**
	 * Status codes shared with both handlers: 1 polling (set by startPolling), 2 all addresses
	 * failed, 3 connected, 4 send failed, 5 overtime, 7 switching; 6 has no label here, and
	 * changeIpProcess treats it like 4 without a stat.
	 */
	int status = 0; // SCHBStatus
	ApplyDialogListener responseListener = null;
	int recvCount = 0; // 连接上后收到包计数
	HbTimer hbTimer;
	HbTimer overtimeTimer;

	public ShortConnHeartbeat(HeartbeatManager hbMgr, List ipList) {
		super(hbMgr);
		this.hbTimer = new HeartbeatTimer(new HeartbeatTimerHandler(this), true);
		this.overtimeTimer = new AlarmTimer(new OvertimeHandler(this), false);
		this.hbManager = hbMgr;
		sendAllData = false;
		for (ConnInfo ci : (List<ConnInfo>) ipList) {
			// The key format must match the "ip:port" tags built in tryConnect and
			// OvertimeHandler, because changeIpProcess removes entries by that string; duplicate
			// entries collapse into one key.
			String ipPort = ci.ip + ":" + ci.port;
			mIpMap.put(ipPort, ci);
		}
	}

	@Override
	protected final void startPolling() {
		status = 1;
	}

	@Override
	protected final boolean tryConnect(String ip, int port) {
		HeartbeatManager.logHeartbeat("HeartbeatManager",
				"SCHBMgr" + " tryDoHeartBeat ip=" + ip + " port=" + port);

		boolean bHeartBeatSent = false;

		// Stats are reset for every attempt, but ip, port and sendCount are only updated when the
		// first post is accepted, so a refused address leaves the previous values in place.
		connectedTime = 0;
		responseCount = 0;
		totalRoundTrip = 0;
		if (postHeartBeat(ip, port)) {
			this.ip = ip;
			this.port = port;
			sendCount = 0;

			sendCount++;

			String ipPort = this.ip + ":" + this.port;
			// 20 s check tag is "ip:port", which changeIpProcess later uses to find and drop this
			// IP from mIpMap.
			hbTimer.startTimer(20 * 1000, new TimerEvent(ipPort));
			bHeartBeatSent = true;
		}
		return bHeartBeatSent;
	}

	final boolean postHeartBeat(String ip, int port) {
		int resultCode = -1;
		String url = "http://" + ip + ":" + port;

		recordConnect(this.ip, this.port);
		byte[] buf = WupFactory.buildPushPacket((ArrayList) null);
		recordStatus(2);
		if (null != buf) {
			lastSendTime = System.currentTimeMillis();
			// lastSendTime is stamped just before posting so that onScResponse can add the round
			// trip. A null packet skips the post, and the method returns false, as it does for any
			// nonzero result.
			resultCode = hbManager.socketListener.doPostReq(url, buf, buf.length, this);

			PushStat.getInstance().countPreqRequest();
		}

		return (0 == resultCode) ? true : false;
	}

	@Override
	public final void onScException() {
		HeartbeatManager.logHeartbeat("HeartbeatManager", "SC.onScException");
		// Stat code -1 when the system network works, -2 when it does not.
		boolean bWifiAvailList = HeartbeatManager.isSysNetModuleWorking(); // 当前系统网络可用是不是
		if (bWifiAvailList) {
			reportStat(-1);
		} else {
			reportStat(-2);
		}
	}

	@Override
	public final void onScResponse(byte[] responseBodyBinary, int statusCode) {
		// statusCode is treated as the body length, so an empty reply is dropped before any
		// counting.
		if (responseBodyBinary == null || statusCode == 0) {
			return;
		}

		HeartbeatManager.logHeartbeat("HeartbeatManager", "SC.onScResponse recv len=" + statusCode + " bytes");
		LogUtil.printHexString("Sc recvData=", responseBodyBinary);
		PushStat.getInstance().countPrespRequest();

		long currentTime = System.currentTimeMillis();

		responseCount++;
		// For a post sent at 1000 ms and answered at 1350 ms, 350 ms is added and both
		// connectedTime and lastResponseTime become 1350.
		totalRoundTrip += (currentTime - lastSendTime);
		connectedTime = currentTime;
		lastResponseTime = currentTime;

		hbManager.lastRecvPackTime = currentTime;
		hbManager.lastRecvTimerInterval = timerInterval;

		String ipPort = this.ip + ":" + String.valueOf(this.port);
		// A storage failure is only logged, so the listener and the stat below still run.
		try {
			NetSceneIpInfo.getInstance().saveIpPort(NetSceneIpInfo.eNetSceneSvrType.PUSHSOCKET_SC, ipPort);
		} catch (Exception ex) {
			LogUtil.LogW("HeartbeatManager", ex);
		}

		if (null != responseListener) {
			responseListener.onResponse(responseBodyBinary, statusCode);
		}
		reportStat(1);
	}

	@Override
	public final void onScTimeout() {
		HeartbeatManager.logHeartbeat("HeartbeatManager", "SC.onScTimeout");
		reportStat(-4);
	}

	@Override
	public final void onScClose() {
		HeartbeatManager.logHeartbeat("HeartbeatManager", "SC.onScClose");
	}

	@Override
	protected final boolean sendData(byte[] data) {
		boolean bSendOK = false;
		if (null != data) {
			String url = "http://" + ip + ":" + port;
			int result = hbManager.socketListener.doPostReq(url, data, data.length, this);
			if (0 == result) {
				bSendOK = true;
			}
		}
		return bSendOK;
	}

	// Drops the failed IP or hands control back to the manager, depending on the current status.
	final void changeIpProcess(String oldIp) {
		// Stopping first keeps the heartbeat timer from firing again in the old state.
		hbTimer.stopTimer();
		switch (status) {
			case 1:
				reportStat(-4);
				synchronized (mIpMap) {
					HeartbeatManager.logHeartbeat("HeartbeatManager", "SCHBMgr tryNextIp...oldIP=" + oldIp);
					// An address already removed ends processing here, so a second failure report
					// for it neither polls nor switches.
					if (!mIpMap.containsKey(oldIp)) {
						break;
					}
					hbTimer.stopTimer();
					mIpMap.remove(oldIp);
					HeartbeatManager.logHeartbeat("HeartbeatManager",
							"SCHBMgr mIpMap.remove=" + oldIp + " mIpMap.size()=" + mIpMap.size());
				}
				// With two addresses, removing the first leaves one and pollIpList moves on; only
				// when none is left or polling fails is status 2 set and scheduleSwitch(4)
				// requested after detectDelay.
				if (mIpMap.size() > 0 && pollIpList()) {
					break;
				}
				status = 2; // ALL_IP_NOK
				HeartbeatManager.logHeartbeat("HeartbeatManager", "SCHBMgr mLCHBStatus=SCHB_STATUS_ALL_IP_NOK...");
				hbManager.scheduleSwitch(4, hbManager.detectDelay);
				break;
			case 4: // CONNECTED_SEND_FAIL
				reportStat(-3);
				hbManager.scheduleSwitch(4, hbManager.detectDelay);
				break;
			case 5: // CONNECTED_OVERTIME
				reportStat(-4);
				hbManager.scheduleSwitch(4, hbManager.detectDelay);
				break;
			case 6:
				hbManager.scheduleSwitch(4, hbManager.detectDelay);
				break;
			// Reached from the tick threshold in HeartbeatTimerHandler; unlike the failure cases
			// it requests switch 3 and reports no stat.
			case 7: // CONNECTED_OK_2_TRY_LC
				hbManager.scheduleSwitch(3, hbManager.detectDelay);
				break;
			default:
				break;
		}
	}
}
