/*
 * Runs a probing heartbeat against the single address in the manager's detectIp, moving through
 * numeric states kept in detectState. pollIpList connects and sets the starting state, then
 * DetectTimerCallback and DetectOvertimeCallback read and change detectState on each timer tick,
 * while onClose handles a dropped connection. The failure counters live on the shared
 * HeartbeatManager, so they outlast each DetectHeartbeat instance that switchHbMode creates. Every
 * failure path ends in doReconnect, which picks the next heartbeat mode and queues that switch
 * through the manager.
 */
package qrom.component.push.core;

import java.util.List;

import qrom.component.push.base.timer.HbTimer;
import qrom.component.push.base.timer.AlarmTimer;
import qrom.component.push.base.timer.AlarmWakeupTimer;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.QuaUtil;
import qrom.component.push.base.utils.StringUtil2;

public final class DetectHeartbeat extends LongConnHeartbeat {
	final HeartbeatManager manager3;
	  /**
	   * State 1 is only the start value: onClose, doReconnect and both callbacks act on 2, 4, 8,
	   * 16, 32, 64 or 128, so nothing reacts to 1 until startPolling runs.
	   */
	  int detectState = 1;

	  /**
	   * Drives the state steps in DetectTimerCallback. overtimeTimer gives each heartbeat sent in
	   * states 4 and 16 a 120000 ms limit, which DetectOvertimeCallback checks.
	   */
	  HbTimer detectTimer = new AlarmWakeupTimer(new DetectTimerCallback(this), false);
	  HbTimer overtimeTimer = new AlarmTimer(new DetectOvertimeCallback(
			  this), false);

	public DetectHeartbeat(HeartbeatManager manager,
			List list) {
		super(manager, list);
		manager3 = manager;
	}

	@Override
	protected final boolean pollIpList() {
		try {
			// Runs before the connection attempt, so detectState is set to 2 or 8 even when the
			// connect then fails.
			startPolling();
			if (!StringUtil2.isEmpty(manager3.detectIp)) {
				String strs[] = manager3.detectIp.split(":");
				String ip = strs[0];
				int port = Integer.valueOf(strs[1]).intValue();
				boolean connResult = super.tryConnect(ip, port);
				HeartbeatManager
						.logHeartbeat(
								"HeartbeatManager",
								(new StringBuilder())
										.append("DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_POLLING_IP 2 tryDoHeartBeat ip=")
										.append(ip).append(" port=")
										.append(port).toString());
				if (connResult) {
					HeartbeatManager
							.logHeartbeat(
									"HeartbeatManager",
									(new StringBuilder())
											.append("DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_POLLING_IP 2 tryDoHeartBeat ip=")
											.append(ip).append(" port=")
											.append(port)
											.append(" connect success")
											.toString());
					return true;
				}
			}
		} catch (Throwable e) {
			LogUtil.LogW("HeartbeatManager", e);
		}
		HeartbeatManager
				.logHeartbeat(
						"HeartbeatManager",
						"DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_POLLING_IP 2 connect fail");
		return false;
	}

	@Override
	protected final void startPolling() {
		// After three counted failures in the probing states, detection stops widening the
		// interval and goes straight to the check state 8.
		if (manager3.failCountOnDetect >= 3) {
			HeartbeatManager
					.logHeartbeat(
							"HeartbeatManager",
							"DetectHBMgr finish Detect, enter stable hb....mFailCntOnDetectHb >= DETECT_HB_FINISH_THRESHOLD");
			detectState = 8;
		} else {
			detectState = 2;
		}
	}

	@Override
	protected final boolean tryConnect(String ip, int port) {
		return super.tryConnect(ip, port);
	}

	@Override
	public final void onResponse(byte data[], int len) {
		super.onResponse(data, len);
	}

	@Override
	public final void onClose() {
		HeartbeatManager.logHeartbeat("HeartbeatManager",
				"DetectHBMgr onLcClose...");
		// Only a close in 2, 4, 16 or 32 counts. A close in 1, 8, 64 or 128 is ignored, so a
		// connection already marked 64 by a timeout, which has counted its failure, is not counted
		// again.
		if (detectState == 2
				|| detectState == 16
				|| detectState == 32
				|| detectState == 4) {
			// States 2 and 4 add to failCountOnDetect, 16 adds to failCountOnStableDetect, and 32
			// adds to neither.
			if (detectState != 2 && detectState != 4) {
				if (detectState == 16) {
					manager3.failCountOnStableDetect =
                        (1 + manager3.failCountOnStableDetect);
				}
			} else {
				manager3.failCountOnDetect = (1 + manager3.failCountOnDetect);
			}
			// 128 must be set before doReconnect, which ignores every state but 64 and 128.
			detectState = 128;
			HeartbeatManager
					.logHeartbeat(
							"HeartbeatManager",
							"DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_CLOSE...");
			reportStat(1);
			(new StringBuilder()).append(ip).append(":").append(port);
			doReconnect();
		}
	}

	/**
	 * Stops detectTimer and queues the next mode through the manager, and a timeout (64) also
	 * reports -4. On mobile with the screen off it switches to idle at once and stops. On mobile
	 * with the screen on it queues a mode 1 switch after detectDelay, then also runs the checks
	 * below, which queue a second message.
	 */
	final void doReconnect() {
		switch (detectState) {
		default:
			break;

		case 64:
		case 128:
			detectTimer.stop();
			if (detectState == 64) {
				reportStat(-4);
			}
			HeartbeatManager.logHeartbeat("HeartbeatManager",
					(new StringBuilder())
							.append("DetectHBMgr mFailCntOnDetectHb=")
							.append(manager3.failCountOnDetect)
							.append(" mFailCntOnStableDetectHb=")
							.append(manager3.failCountOnStableDetect)
							.toString());
			if (!QuaUtil.isWifiNet()) {
				if (QuaUtil.isScreenOff()) {
					LogUtil
							.LogD("HeartbeatManager",
									"mobile net and screenoff, DetectHBMgr switchHBMODE(HB_MODE_IDLE)");
					manager3.switchHbMode(0);
					break;
				}
				LogUtil
						.LogD("HeartbeatManager",
								"mobile net and screenon, DetectHBMgr switchHBMODE(HB_MODE_LC)");
				manager3.scheduleSwitch(1, manager3.detectDelay);
			}
			// Four or more stable-state failures send the manager to mode 1. Otherwise detection
			// is retried in mode 5, after 120000 ms for a timeout on mobile and after 5000 ms in
			// every other case.
			if (manager3.failCountOnStableDetect >= 4) {
				LogUtil
						.LogD("HeartbeatManager",
								"DetectHBMgr switch LC...   mFailCntOnStableDetectHb >= MAX_HB_FINISH_THRESHOLD");
				manager3.scheduleSwitch(1, manager3.detectDelay);
			} else if (!QuaUtil.isWifiNet() && detectState == 64) {
				HeartbeatManager
						.logHeartbeat(
								"HeartbeatManager",
								"occur overtime, net very weak, DetectHBMgr start reSwitch to HB_MODE_DO_DETECT_HB... delay 120s");
				manager3.scheduleSwitch(5, 120000L);
			} else {
				HeartbeatManager
						.logHeartbeat(
								"HeartbeatManager",
								"DetectHBMgr start reSwitch to HB_MODE_DO_DETECT_HB... delay 5s");
				manager3.scheduleSwitch(5, 5000L);
			}
			break;
		}
	}

	@Override
	protected final HbTimer getHbTimer() {
		return detectTimer;
	}

}
