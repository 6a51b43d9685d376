/*
 * Handles each tick of a long-connection heartbeat's periodic timer by advancing the owner's
 * status state machine. Ticks for a heartbeat that is no longer the manager's current one are
 * ignored. While polling (status 2), the tick armed 20 s after a connect decides whether the
 * endpoint answered. It then moves to the next endpoint or switches to connected (8) and schedules
 * the next heartbeat. In connected and detect states a tick without a reply since the last send
 * counts as an overtime. Otherwise the tick sends the next heartbeat, re-arms the timer and starts
 * the 2-minute overtime check. Detect probing lengthens the manager's interval on each round to
 * find the longest period the network tolerates.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerEvent;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetUtil;
import qrom.component.push.base.utils.QuaUtil;
import qrom.component.push.common.storage.UserInfo;

final class LcTimerHandler implements TimerCallback {
	final LongConnHeartbeat owner;

	LcTimerHandler(LongConnHeartbeat hb) {
		owner = hb;
	}

	public final boolean onTimer(TimerEvent p) {
		boolean reStart = false;
		// A replaced heartbeat must not touch shared manager state, so the tick returns false at
		// once.
		if (owner.mHBMgr2.currentHb != owner) {
			return reStart;
		}

		HeartbeatManager.logHeartbeat("HeartbeatManager",
				"entry LCHBMgr onTimerExpired...p.arg0=" + p.key);

		// Connected ok, connected nck, detect ready and detect hb; these are the states that
		// expect a reply to the last heartbeat.
		if (owner.status == 8
				|| owner.status == 16
				|| owner.status == 512
				|| owner.status == 256) {
			// No reply since the last send. A detect round (512) becomes detect overtime (2048),
			// and every other state becomes connected overtime (32). tryNextIp then acts on the
			// event key, which tryConnect set to "ip:port".
			if (owner.noResponse()) {
				if (owner.status == 512) {
					owner.status = 2048;
					HeartbeatManager
							.logHeartbeat("HeartbeatManager",
									"LCHBMgr mLCHBStatus=LCHB_STATUS_DO_DETECT_HB_OVERTIME...");

				} else {
					owner.status = 32;
					HeartbeatManager
							.logHeartbeat("HeartbeatManager",
									"LCHBMgr mLCHBStatus=LCHB_STATUS_CONNECTED_OVERTIME...");
				}
				owner.tryNextIp(p.key);
			} else {
				// Go detect heartbeat state

				if (owner.status == 256) {
					// The tick after a ready round starts the actual detect round.
					owner.status = 512;
					HeartbeatManager.logHeartbeat("HeartbeatManager",
							"LCHBMgr mLCHBStatus=LCHB_STATUS_DO_DETECT_HB 1... mHBMgr=" + owner);
				}
				
				// Cleared before the next send so both this timer and the overtime timer can tell
				// whether a new reply arrives.
				owner.lastResponseTime = 0;

				// Counts answered ticks since the connect; it is reset to 0 when polling switches
				// to connected.
				owner.mHBMgr2.retryCount++;

				// Probing starts no earlier than the third answered tick and only when
				// checkIfOpenDetectHb allows it. For example, with detect allowed, counts 1 and 2
				// keep the normal interval and count 3 enters this branch.
				if (checkIfOpenDetectHb() && owner.mHBMgr2.retryCount >= 3) {

					if (owner.status == 8) {
						owner.status = 256;
						HeartbeatManager.logHeartbeat("HeartbeatManager",
								"LCHBMgr mLCHBStatus=LCHB_STATUS_DO_DETECT_HB_READY... mHBMgr=" + owner);
					}

					owner.mHBMgr2.failCountOnDetect = 0;
					owner.mHBMgr2.failCountOnStableDetect = 0;
					owner.mHBMgr2.disableDetectOnce = false;
					owner.mHBMgr2.detectIp = owner.ip + ":" + owner.port;

					// curHbTime holds the interval that just completed before it grows, and
					// onResponse copies it to successHbTime, so successHbTime is the longest
					// interval that got an answer.
					owner.mHBMgr2.curHbTime = owner.mHBMgr2.curTimeInterval;
					
					String apntype = NetUtil.getApnType();
					// Wi-Fi, 3gnet and ctnet grow by 60000 ms and other mobile APNs by 20000 ms.
					// Example on Wi-Fi: 270000 becomes 330000, then 390000.
					if (!QuaUtil.isWifiNet() && !"3gnet".equals(apntype) && !"ctnet".equals(apntype)) {
						owner.mHBMgr2.curTimeInterval = owner.mHBMgr2.curTimeInterval+ 20 * 1000;
					}else{
						owner.mHBMgr2.curTimeInterval = owner.mHBMgr2.curTimeInterval+ 60 * 1000;
					}


					owner.sendHeartbeat();
					
					if (owner.status == 256) {
						HeartbeatManager
								.logHeartbeat("HeartbeatManager",
										"LCHBMgr mLCHBStatus="
												+ "LCHB_STATUS_DO_DETECT_HB_READY"
												+ " mCurHbTime="
												+ owner.mHBMgr2.curHbTime
												+ " mCurTimeInterval="
												+ owner.mHBMgr2.curTimeInterval + " ("
												+ (owner.mHBMgr2.curTimeInterval / 1000.0) / 60 + "m)");
					} else {
						HeartbeatManager
								.logHeartbeat("HeartbeatManager",
										"LCHBMgr mLCHBStatus="
												+ "LCHB_STATUS_DO_DETECT_HB"
												+ " mCurHbTime="
												+ owner.mHBMgr2.curHbTime
												+ " mCurTimeInterval="
												+ owner.mHBMgr2.curTimeInterval + " ("
												+ (owner.mHBMgr2.curTimeInterval / 1000.0) / 60 + "m)");
					}

					owner.hbTimer.startTimer(owner.mHBMgr2.curTimeInterval, p);
				} else { // keep the normal heartbeat interval

					// Without probing the state returns to 8, which also clears an earlier nck
					// (16) now that a reply arrived.
					owner.status = 8;
					HeartbeatManager.logHeartbeat("HeartbeatManager",
							"LCHBMgr mLCHBStatus=LCHB_STATUS_CONNECTED_OK 2... mHBMgr=" + owner);
					HeartbeatManager.logHeartbeat("HeartbeatManager",
						"LCHBMgr mLCHBStatus=LCHB_STATUS_CONNECTED_OK 2 mHbTimer.startTimer() TIMER_INTERVAL="
								+ owner.timerInterval);  
					owner.sendHeartbeat();
					owner.hbTimer.startTimer(owner.timerInterval, p); 
				}
				// heartbeat overtime event:
				owner.overTimer.startTimer(120000L, p);

			}// end else noResponse
		} else if (owner.status == 2) {

			// No response within the 20000 ms armed by tryConnect, so this endpoint is abandoned.
			if (owner.isNotConnected()) {
				HeartbeatManager
						.logHeartbeat("HeartbeatManager",
								"LCHBMgr mLCHBStatus=LCHB_STATUS_POLLING_IP overtime...");
				owner.tryNextIp(p.key);
			} else if (owner.hasSent()) {
				owner.mHBMgr2.retryCount = 0;
				owner.status = 8;
				owner.mHBMgr2.onLcConnected();
				HeartbeatManager.logHeartbeat("HeartbeatManager",
						"LCHBMgr switch to mLCHBStatus=LCHB_STATUS_CONNECTED_OK 1... mHBMgr=" + owner);

				HeartbeatManager.logHeartbeat("HeartbeatManager",
						"LCHBMgr switch to mLCHBStatus=LCHB_STATUS_CONNECTED_OK 1 mHbTimer.startTimer() TIMER_INTERVAL="
								+ owner.timerInterval);
				// From now on sendHeartbeat sends the screen-status packet instead of the push
				// packet.
				owner.sendAllData = true;

				owner.mHBMgr2.hbTimer.reset();
				owner.mHBMgr2.curTimeInterval = owner.timerInterval;
				owner.mHBMgr2.curHbTime = owner.mHBMgr2.curTimeInterval;

				// On Wi-Fi the next heartbeat waits timerInterval minus the 20000 ms already spent
				// polling. For example, 20000 + 250000 puts it 270000 ms after the connect.
				int delayTime = owner.timerInterval - 20000;
				if(QuaUtil.isWifiNet() && delayTime >0){
					HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr switch to mLCHBStatus=LCHB_STATUS_CONNECTED_OK 1 delay=" + delayTime);
					owner.hbTimer.startTimer(delayTime, p);
				}else{
					HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr switch to mLCHBStatus=LCHB_STATUS_CONNECTED_OK 1 no delay=" + delayTime);
					// On mobile, or when the interval is 20000 ms or less, the heartbeat goes out
					// now together with its overtime check.
					owner.lastResponseTime = 0;
					owner.sendHeartbeat();		
					owner.hbTimer.startTimer(owner.timerInterval, p);
					owner.overTimer.startTimer(120000L, p);
				}
			} else {

				// No heartbeat counted yet for this endpoint, so one is sent; this is the only
				// path that returns true.
				owner.sendCount++;
				owner.sendHeartbeat();
				reStart = true;
			}

		}

		return reStart;
	}

	/**
	 * With onlyWifiDetect set, probing is allowed only on the "Wlan" APN. Otherwise it is refused
	 * on the listed wap and cmnet APNs. It is allowed on Wi-Fi or when no detect interval is
	 * stored, and also while a detect round (512) is running so an ongoing probe can continue.
	 */
	boolean checkIfOpenDetectHb() {
		boolean openDetectHb = false;
		String apntype = NetUtil.getApnType();
		if (owner.onlyWifiDetect) {
			if ("Wlan".equals(apntype)) {
				openDetectHb = true;
				LogUtil.LogD("HeartbeatManager", "checkIfOpenDetectHb true, apntype="
						+ apntype + " mOnlyWifiOpenDetectHb="
						+ owner.onlyWifiDetect);
			} else {
				openDetectHb = false;
				LogUtil.LogD("HeartbeatManager", "checkIfOpenDetectHb false, apntype="
						+ apntype + " mOnlyWifiOpenDetectHb="
						+ owner.onlyWifiDetect);
			}

		} else {
			if ("cmwap".equals(apntype) || "cmnet".equals(apntype)
					|| "uniwap".equals(apntype) || "3gwap".equals(apntype)
					|| "ctwap".equals(apntype)) {
				openDetectHb = false;
				LogUtil.LogD("HeartbeatManager", "checkIfOpenDetectHb false, apntype="
						+ apntype + " mOnlyWifiOpenDetectHb="
						+ owner.onlyWifiDetect);
			} else {
				int detectInterval = UserInfo.getInstance().getDetectInterval();
				// stop detect hb on mobile net when a detect interval is stored
				if (QuaUtil.isWifiNet() || detectInterval == 0 || owner.status == 512) {
					openDetectHb = true;
					LogUtil.LogD("HeartbeatManager", "checkIfOpenDetectHb true, apntype="
							+ apntype + " mOnlyWifiOpenDetectHb="
							+ owner.onlyWifiDetect);
				} else {
					openDetectHb = false;
					LogUtil.LogD("HeartbeatManager", "checkIfOpenDetectHb false, have detectInterval, apntype="
							+ apntype
							+ " mOnlyWifiOpenDetectHb="
							+ owner.onlyWifiDetect);
				}
			}
		}

		return openDetectHb;
	}
}
