/*
 * Runnable holding one message and its owner. When run, it passes the message to the owner's
 * OptManager.checkMsg under id 214. EventOptManager posts it with a 3-second delay for connect
 * tips.
 */
package com.tencent.qlauncher.event.opt;

import com.tencent.qlauncher.event.opt.mode.EventOptMsg;

final class OptMsgDelayTask implements Runnable {
    final EventOptMsg msg;
    final EventOptManager owner;

    OptMsgDelayTask(EventOptManager eventOptManager, EventOptMsg eventOptMsg) {
        this.owner = eventOptManager;
        this.msg = eventOptMsg;
    }

    @Override
    public final void run() {
        this.owner.optManager.checkMsg(214, this.msg);
    }
}
