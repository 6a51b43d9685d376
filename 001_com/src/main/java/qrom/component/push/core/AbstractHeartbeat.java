/*
 * Runs the server-polling and statistics side of a heartbeat and leaves connecting, sending and
 * state changes to subclasses. doHeartbeat tags the stats with a new server id and then walks
 * mIpMap in insertion order. Each endpoint goes to tryConnect until one is accepted, and failing
 * or malformed entries are dropped from the map. The per-connection counters below are written by
 * subclasses and read by the status helpers and by recordConnect, recordStatus and reportStat,
 * which feed PushStat. setInterval picks the heartbeat period, and for hbMode 1 on a mobile
 * network it can replace the given value.
 */
package qrom.component.push.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import qrom.component.push.base.utils.AppContext;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetUtil;
import qrom.component.push.base.utils.QuaUtil;
import qrom.component.push.base.utils.StringUtil2;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.net.ConnInfo;
import qrom.component.push.stat.PushStat;

public abstract class AbstractHeartbeat {
	/**
	 * Shared manager; its hbMode selects the log wording and whether setInterval applies the
	 * mobile rules.
	 */
	final HeartbeatManager mHBMgr;
	/**
	 * Endpoints keyed by "ip:port"; the LinkedHashMap keeps the order they were added, so polling
	 * tries them in that order, and entries are removed as they fail.
	 */
	protected Map mIpMap;

	/**
	 * Heartbeat period in ms; the default 270000 is 4.5 minutes.
	 */
	protected int timerInterval;
	protected String ip;
	protected int port;
	protected long sendCount;
	/**
	 * Zero until the first response on the current connection, so it doubles as the "not yet
	 * connected" flag.
	 */
	protected long connectedTime;
	/**
	 * Cleared before each heartbeat, so zero means no reply has arrived since the last send.
	 */
	protected long lastResponseTime;
	protected int responseCount;
	/**
	 * Sum of send-to-reply times in ms; divided by responseCount in reportStat.
	 */
	protected long totalRoundTrip;
	protected long lastSendTime;
	protected boolean sendAllData;

	public AbstractHeartbeat(HeartbeatManager hbManager) {
		mHBMgr = hbManager;
		timerInterval = 270000;
		ip = null;
		port = 0;
		sendCount = 0;
		connectedTime = 0;
		lastResponseTime = 0;
		responseCount = 0;
		totalRoundTrip = 0;
		lastSendTime = 0;
		sendAllData = false;
		mIpMap = new LinkedHashMap();
	}

	public final boolean doHeartbeat() {
		PushStat.getInstance().setServerId(HeartbeatManager.nextSequence());
		if (pollIpList()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns true at the first endpoint accepted by tryConnect and keeps the untried entries for
	 * a later call; an empty map returns false without calling startPolling.
	 */
	protected boolean pollIpList() {
		Iterator iterator = mIpMap.entrySet().iterator();
		while (iterator.hasNext()) {
			// Called before each entry, even one about to be discarded, so the subclass enters its
			// polling state whenever the map is non-empty.
			startPolling();
			Map.Entry entry = (Map.Entry) iterator.next();
			// An entry with a null or empty key or a null ConnInfo is removed and skipped.
			if((entry == null) || (StringUtil2.isEmpty((String) (entry.getKey()))) || (entry.getValue() == null) )
			{
				iterator.remove();
				continue;
			}
			ConnInfo targetConnInfo = (ConnInfo) entry.getValue();
			String ip = targetConnInfo.ip;
			int port = targetConnInfo.port;

			if (mHBMgr.hbMode == 1) {
				HeartbeatManager
						.logHeartbeat(
								"HeartbeatManager",
								"LCHBMgr mLCHBStatus=LCHB_STATUS_POLLING_IP tryDoHeartBeat ip="
										+ ip + " port=" + port);
			} else if (mHBMgr.hbMode == 5) {
				HeartbeatManager
						.logHeartbeat(
								"HeartbeatManager",
								"DetectHBMgr mDtHBStatus=DETECT_HB_STATUS_POLLING_IP tryDoHeartBeat ip="
										+ ip + " port=" + port);
			} else {
				HeartbeatManager
						.logHeartbeat(
								"HeartbeatManager",
								"SCHBMgr mSCHBStatus=SCHB_STATUS_POLLING_IP tryDoHeartBeat ip="
										+ ip + " port=" + port);
			}

			if(tryConnect(ip, port)){
				HeartbeatManager.logHeartbeat("TAG","tryDoHeartBeat return ok");
				return true;
			}else{
				// A refused endpoint is removed so later polls do not retry it.
				iterator.remove();
				HeartbeatManager.logHeartbeat(
							"HeartbeatManager",
							"pollIpList mIpMap iterator.remove ip="+ ip);
			}
		}
		return false;
	}

	protected abstract boolean tryConnect(String ip, int port);

	protected abstract void startPolling();

	// On a mobile network a stored detect interval younger than one day overrides the given interval.
	public final void setInterval(int intervalMS) {
		// Only hbMode 1 off Wi-Fi can change the value below. Example: an interval of 300000
		// stored 2 hours ago wins. One stored 25 hours ago is cleared to 0, and then on "3gnet" or
		// "ctnet" the period becomes 390000 ms (6.5 min). Otherwise the given value stays.
		timerInterval = intervalMS;

		if (mHBMgr.hbMode == 1) {
			if (!QuaUtil.isWifiNet()) {
				String apntype = NetUtil.getApnType();
				int detectInterval = UserInfo.getInstance()
						.getDetectInterval();
				long detectSendTime = UserInfo.getInstance()
						.getDetectTime();
				long timeNow = System.currentTimeMillis();
				long diff = timeNow - detectSendTime;

				// 24*60*60*1000 = 86400000 ms, one day; a stored interval of 0 means none is
				// stored.
				if (detectInterval != 0 && diff < 24 * 60 * 60 * 1000L) {
					timerInterval = detectInterval;
					mHBMgr.curHbTime = timerInterval;
					LogUtil.LogD("HeartbeatManager",
							"setHBInterval have mobile detectInterval TIMER_INTERVAL="
									+ timerInterval + " ("
									+ (timerInterval / 1000.0) / 60 + "m)");
				} else {
					if (detectInterval != 0) {
						LogUtil.LogD("HeartbeatManager",
								"setHBInterval clear mobile detectInterval apntype="
										+ apntype + " detectInterval="
										+ detectInterval + " diff=" + (diff)
										+ " threshold=" + (1 * 24 * 60 * 60 * 1000L));
						// Clearing the expired interval makes later checks see no stored interval.
						UserInfo.getInstance().setDetectInterval(0);
					}
					if ("3gnet".equals(apntype) || "ctnet".equals(apntype)) {
						timerInterval = 6 * 60 * 1000 + 30 * 1000;
						mHBMgr.curHbTime = timerInterval;
						LogUtil.LogD("HeartbeatManager",
								"setHBInterval 3gnet ctnet TIMER_INTERVAL="
										+ timerInterval + " ("
										+ (timerInterval / 1000.0) / 60 + "m)");
					}

				}

			}
		}
	}

	protected final boolean isNotConnected() {
		return (connectedTime == 0);
	}

	protected final boolean hasSent() {
		return (sendCount >= 1);
	}

	protected final boolean noResponse() {
		return (lastResponseTime == 0);
	}

	/**
	 * Acts only before the first response, so each send during polling restarts the stats for the
	 * endpoint being tried. Exceptions are logged and swallowed.
	 */
	public final void recordConnect(String ip, int port) {
		try {
			if (connectedTime == 0) {
				PushStat.getInstance().reset();
				PushStat.getInstance().setReqStartTime(
						System.currentTimeMillis());
				PushStat.getInstance().setServerPolicy(ip + ":" + port);
				int apntype = NetUtil.getApnTypeCode(AppContext
						.getInstance().getContext());
				int fristapn = 0;

				// Maps APN codes 4, 8, 16 and 17 to 1 to 4; any other code is recorded as 0.
				switch (apntype) {
				case 4:
					fristapn = 1;
					break;
				case 8:
					fristapn = 2;
					break;
				case 16:
					fristapn = 3;
					break;
				case 17:
					fristapn = 4;
					break;
				}
				PushStat.getInstance().setApnType(fristapn);

				// With a single endpoint there is nothing else to fall back to, which is marked in
				// the stats.
				if (mIpMap.size() == 1) {// one ip.
					PushStat.getInstance().markLostRetry();
				}
			}
		} catch (Exception e) {
			LogUtil.LogE("HeartbeatManager",e);
		}
	}

	public final void recordStatus(int status) {
		// The request type is recorded only before the first response.
		if (connectedTime == 0) {
			PushStat.getInstance().setRequestType(status);
		}
	}

	public final void reportStat(int errorCode) {
		// Average round trip, e.g. totalRoundTrip 900 over 3 responses gives 300 ms; with no
		// responses it is 0, which avoids dividing by zero.
		long avgRetryTime = responseCount != 0 ? totalRoundTrip / responseCount
				: 0;
		PushStat.getInstance().setRetryTime(avgRetryTime);
		PushStat.getInstance().setErrorCode(errorCode);
		PushStat.getInstance().setReqFinishTime(System.currentTimeMillis());
	}

	protected abstract boolean sendData(byte[] msg);

}
