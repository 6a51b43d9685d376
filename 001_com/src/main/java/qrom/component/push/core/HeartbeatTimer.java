/*
 * Wraps an AlarmWakeupTimer behind the HbTimer interface, passing start and cancel straight
 * through. There are two kinds. A standalone timer is built from any callback and may or may not
 * repeat. A manager-owned timer always repeats and can restart itself from the manager's
 * curTimeInterval.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.AlarmWakeupTimer;
import qrom.component.push.base.timer.HbTimer;
import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerEvent;

/**
 * The heartbeat timer: a wakeup alarm, so heartbeats go out while the phone sleeps. The one a
 * HeartbeatManager owns restarts with the manager's current interval on reset().
 */
final class HeartbeatTimer implements HbTimer {

    private final AlarmWakeupTimer timer;
    private final HeartbeatManager manager;

    HeartbeatTimer(TimerCallback callback, boolean repeating) {
        this.timer = new AlarmWakeupTimer(callback, repeating);
        this.manager = null;
    }

    HeartbeatTimer(HeartbeatManager manager, TimerCallback callback) {
        this.timer = new AlarmWakeupTimer(callback, true);
        this.manager = manager;
    }

    @Override
    public void start(long intervalMillis) {
        timer.start(intervalMillis);
    }

    @Override
    public void start(long intervalMillis, TimerEvent event) {
        timer.start(intervalMillis, event);
    }

    @Override
    public void cancel() {
        timer.cancel();
    }

    /** Starts again from now with the manager's current heartbeat interval. */
    void reset() {
        // A standalone timer has no manager, so reset does nothing for it; it must be restarted
        // with an explicit interval instead.
        if (manager != null) {
            timer.start(manager.curTimeInterval);
        }
    }
}
