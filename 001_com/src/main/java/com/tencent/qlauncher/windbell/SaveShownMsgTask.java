/*
 * Background task that WindBellManager.markShown starts on its own thread; it writes the message,
 * whose show flag is now 1, back to the store.
 */
package com.tencent.qlauncher.windbell;

import com.tencent.qlauncher.windbell.entity.WindBellOptMsg;

final class SaveShownMsgTask implements Runnable {

    final WindBellManager owner;
    final WindBellOptMsg msg;

    SaveShownMsgTask(WindBellManager owner, WindBellOptMsg msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void run() {
        owner.msgStore.saveMsg(msg);
    }

}
