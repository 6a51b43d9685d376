/*
 * Steps the DetectHeartbeat state machine each time detectTimer fires, and does nothing once the
 * manager has moved on to another heartbeat. In state 2 a live connection moves to 4, and the
 * interval starts widening. In 4 each answered heartbeat adds 60000 ms to the interval, until one
 * goes unanswered. In 8 successHbTime is trimmed once and state 16 is entered. In 16 heartbeats
 * repeat at successHbTime. Any missed response or lost connection counts a failure on the manager
 * and goes through doReconnect.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerEvent;

final class DetectTimerCallback implements TimerCallback {

	final DetectHeartbeat owner;

	DetectTimerCallback(DetectHeartbeat owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTimer(TimerEvent p) {
		if (owner.manager3.currentHb == owner) {
			HeartbeatManager.logHeartbeat(
					"HeartbeatManager",
					(new StringBuilder())
							.append("entry DetectHBMgr onTimerExpired...p.arg0=")
							.append(p.arg0).append(" mDetectHbStatus=")
							.append(owner.detectState).toString());
			if (owner.detectState == 16) {
				if (owner.noResponse()) {
					HeartbeatManager
							.logHeartbeat("HeartbeatManager",
									"DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK overtime...");
					owner.detectState = 64;
					owner.manager3.failCountOnStableDetect =
                        (1 + owner.manager3.failCountOnStableDetect);
					owner.detectTimer.stop();
					owner.doReconnect();
				} else {
					// An answered stable heartbeat clears the stable failure count, so the limit
					// of 4 in doReconnect is reached only by failures with no answered beat
					// between them.
					owner.manager3.failCountOnStableDetect = 0;
					owner.detectState = 16;
					owner.lastResponseTime = 0L;
					owner.sendHeartbeat();
					HeartbeatManager
							.logHeartbeat(
									"HeartbeatManager",
									(new StringBuilder())
											.append("DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK 2 mHbTimer.startTimer() mSuccHbTime=")
											.append(owner.manager3.successHbTime)
											.append(" clear mFailCntOnStableDetectHb=0")
											.toString());
					owner.detectTimer.start(owner.manager3.successHbTime, p);
					// The 120000 ms overtime timer runs alongside the interval timer, so
					// DetectOvertimeCallback can end the wait on its own.
					owner.overtimeTimer.start(120000L, p);
				}
			} else if (owner.detectState == 8) {
				if (owner.isNotConnected()) {
					HeartbeatManager
							.logHeartbeat("HeartbeatManager",
									"DetectHBMgr mDetectHbStatus == DETECT_HB_STATUS_CONNECTED_OK_CHECK overtime...");
					owner.detectState = 64;
					owner.manager3.failCountOnStableDetect =
                        (1 + owner.manager3.failCountOnStableDetect);
					owner.doReconnect();
				} else {
					owner.detectState = 16;
					// The flag is kept on the manager and nothing here clears it, so the 10000 ms
					// cut is made at most once across detect instances. Example: successHbTime
					// 270000 with timerInterval below 260000 becomes 260000.
					if (!owner.manager3.detectTimeAdjusted) {
						owner.manager3.detectTimeAdjusted = true;
						if (owner.manager3.successHbTime - 10000 > owner.timerInterval) {
							owner.manager3.successHbTime =
                                (owner.manager3.successHbTime - 10000);
							HeartbeatManager
									.logHeartbeat(
											"HeartbeatManager",
											(new StringBuilder())
													.append("DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK 2 mSuccHbTime-10s=")
													.append(owner.manager3.successHbTime)
													.toString());
						} else {
							HeartbeatManager
									.logHeartbeat(
											"HeartbeatManager",
											(new StringBuilder())
													.append("DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK 2 mSuccHbTime")
													.append(owner.manager3.successHbTime)
													.toString());
						}
					}
					owner.sendAllData = true;
					HeartbeatManager
							.logHeartbeat(
									"HeartbeatManager",
									(new StringBuilder())
											.append("DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK 2 mFailCntOnDetectHb=")
											.append(owner.manager3.failCountOnDetect)
											.toString());
					// Example: successHbTime 260000 gives a first check after 240000 ms.
					int delay = owner.manager3.successHbTime - 20000;
					HeartbeatManager
							.logHeartbeat(
									"HeartbeatManager",
									(new StringBuilder())
											.append("DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK 2 mHbTimer.startTimer() delay=")
											.append(delay).toString());
					owner.detectTimer.start(delay, p);
				}
			} else if (owner.detectState == 2) {
				if (owner.isNotConnected()) {
					HeartbeatManager
							.logHeartbeat("HeartbeatManager",
									"DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_POLLING_IP overtime...");
					owner.detectState = 64;
					owner.manager3.failCountOnDetect =
                        (1 + owner.manager3.failCountOnDetect);
					owner.doReconnect();
				} else {
					owner.sendAllData = true;
					owner.detectState = 4;
					// Example with defaults: curHbTime and successHbTime are both 270000, so the
					// next interval to try is 330000, and the timer fires 20000 ms early at
					// 310000. When the two differ, probing resumes at the stored curHbTime.
					if (owner.manager3.curHbTime == owner.manager3.successHbTime) {
						owner.manager3.curTimeInterval = owner.manager3.curHbTime + 60000;
						owner.manager3.curHbTime = owner.manager3.successHbTime;
					} else {
						owner.manager3.curTimeInterval = owner.manager3.curHbTime;
						owner.manager3.curHbTime = owner.manager3.successHbTime;
					}
					HeartbeatManager
							.logHeartbeat(
									"HeartbeatManager",
									(new StringBuilder())
											.append("DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK_CONTINUE_DETECT 2 mSuccHbTime=")
											.append(owner.manager3.successHbTime)
											.append(" mCurHbTime=")
											.append(owner.manager3.curHbTime)
											.append(" mCurTimeInterval=")
											.append(owner.manager3.curTimeInterval)
											.append(" (")
											.append(owner.manager3.curTimeInterval / 1000.0 / 60.0)
											.append("m)").toString());
					int delay = owner.manager3.curTimeInterval - 20000;
					HeartbeatManager
							.logHeartbeat(
									"HeartbeatManager",
									(new StringBuilder())
											.append("DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK_CONTINUE_DETECT 2 mHbTimer.startTimer() delay=")
											.append(delay).toString());
					owner.detectTimer.start(delay, p);
				}
			} else if (owner.detectState == 4) {
				if (owner.noResponse()) {
					owner.detectState = 64;
					HeartbeatManager
							.logHeartbeat("HeartbeatManager",
									"DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OVERTIME overtime...");
					owner.manager3.failCountOnDetect =
                        (1 + owner.manager3.failCountOnDetect);
					owner.detectTimer.stop();
					owner.doReconnect();
				} else {
					owner.detectState = 4;
					owner.lastResponseTime = 0L;
					// Each answered probe keeps the interval it has just proven as curHbTime and
					// tries one 60000 ms longer: 330000 becomes curHbTime and 390000 becomes the
					// next interval.
					owner.manager3.curHbTime = owner.manager3.curTimeInterval;
					owner.manager3.curTimeInterval = owner.manager3.curTimeInterval + 60000;
					owner.sendHeartbeat();
					HeartbeatManager
							.logHeartbeat(
									"HeartbeatManager",
									(new StringBuilder())
											.append("DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OK_CONTINUE_DETECT 2 mSuccHbTime=")
											.append(owner.manager3.successHbTime)
											.append(" mCurHbTime=")
											.append(owner.manager3.curHbTime)
											.append(" mCurTimeInterval=")
											.append(owner.manager3.curTimeInterval)
											.append(" (")
											.append(owner.manager3.curTimeInterval / 1000.0 / 60.0)
											.append("m)").toString());
					// Unlike the state 2 step, this waits the full interval with no 20000 ms head
					// start.
					owner.detectTimer.start(owner.manager3.curTimeInterval, p);
					owner.overtimeTimer.start(120000L, p);
				}
			}
		}

		return false;
	}
}
