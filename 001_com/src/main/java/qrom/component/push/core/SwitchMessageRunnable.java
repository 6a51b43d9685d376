package qrom.component.push.core;

import android.os.Message;

/** A heartbeat mode switch posted with a delay (see HeartbeatManager.scheduleSwitch). */
final class SwitchMessageRunnable implements Runnable {

    private final HeartbeatManager manager;
    private final Message msg;

    SwitchMessageRunnable(HeartbeatManager manager, Message msg) {
        this.manager = manager;
        this.msg = msg;
    }

    @Override
    public void run() {
        manager.handleMessage(msg);
    }
}
