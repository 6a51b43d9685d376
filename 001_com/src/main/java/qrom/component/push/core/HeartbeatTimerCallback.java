/*
 * Each firing reads the manager's currentHb at that moment, so swapping the heartbeat takes effect
 * on the next tick.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerEvent;

/** Runs the current heartbeat again when the manager's heartbeat timer fires. */
final class HeartbeatTimerCallback implements TimerCallback {

    private final HeartbeatManager manager;

    HeartbeatTimerCallback(HeartbeatManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTimer(TimerEvent event) {
        AbstractHeartbeat hb = manager.currentHb;
        // With no current heartbeat the timer is told false; otherwise it gets the heartbeat's own
        // result.
        return hb != null && hb.doHeartbeat();
    }
}
