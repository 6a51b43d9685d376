/*
 * Runs when the 120000 ms reply deadline expires after a heartbeat and ignores a heartbeat that
 * the manager has replaced. With no reply, a connected state (8) becomes nck (16) and sends
 * another heartbeat. A detect state without a reply becomes 32 or 2048 and hands the endpoint to
 * tryNextIp, and a ready state that did get a reply moves on to detect (512). It always returns
 * false.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerEvent;

final class OverTimeHandler implements TimerCallback {
	final LongConnHeartbeat owner;

	OverTimeHandler(LongConnHeartbeat hb) {
		owner = hb;
	}

	public final boolean onTimer(TimerEvent p) {
		if (owner.mHBMgr2.currentHb != owner) {
			return false;
		}
		if (owner.status == 8
				&& owner.noResponse()) {
			HeartbeatManager
					.logHeartbeat("HeartbeatManager",
							"LCHBMgr mHbOverTimer mLCHBStatus=LCHB_STATUS_CONNECTED_NCK... mHBMgr=" + owner);
			owner.status = 16;

			owner.sendHeartbeat();
		} else if ((owner.status == 256 || owner.status == 512)
				&& owner.noResponse()) {

			if (owner.status == 256) {
				owner.status = 32;
				HeartbeatManager
						.logHeartbeat("HeartbeatManager",
								"LCHBMgr mHbOverTimer mLCHBStatus=LCHB_STATUS_CONNECTED_OVERTIME...");
			} else if (owner.status == 512) {
				owner.status = 2048;
				HeartbeatManager
						.logHeartbeat("HeartbeatManager",
								"LCHBMgr mHbOverTimer mLCHBStatus=LCHB_STATUS_DO_DETECT_HB_OVERTIME...");
			}

			owner.tryNextIp(p.key);
		} else if (owner.status == 256) {
			owner.status = 512;
			HeartbeatManager
					.logHeartbeat("HeartbeatManager",
							"LCHBMgr mLCHBStatus=LCHB_STATUS_DO_DETECT_HB 2... mHBMgr=" + owner);
		}
		return false;
	}
}
