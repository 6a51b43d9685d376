/*
 * Handles a heartbeat sent in probing state 4 or stable state 16 that got no response before
 * overtimeTimer fired. It counts the failure on the manager, marks the heartbeat as timed out (64)
 * and passes it to doReconnect.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerEvent;

final class DetectOvertimeCallback implements TimerCallback {

	final DetectHeartbeat owner;

	DetectOvertimeCallback(DetectHeartbeat owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTimer(TimerEvent p) {
		// The currentHb check skips ticks for an instance that switchHbMode has already replaced.
		if (owner.manager3.currentHb == owner
				&& (owner.detectState == 4 || owner.detectState == 16)
				&& owner.noResponse()) {
			if (owner.detectState == 4) {
				owner.manager3.failCountOnDetect =
                    (1 + owner.manager3.failCountOnDetect);
			} else if (owner.detectState == 16) {
				owner.manager3.failCountOnStableDetect =
                    (1 + owner.manager3.failCountOnStableDetect);
			}
			owner.detectState = 64;
			HeartbeatManager
					.logHeartbeat("HeartbeatManager",
							"DetectHBMgr mDetectHbStatus=DETECT_HB_STATUS_CONNECTED_OVERTIME overtime...");
			owner.detectTimer.stop();
			owner.doReconnect();
		}
		return false;
	}
}
