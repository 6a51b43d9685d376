/*
 * Background task that WindBellManager.markSeen starts on a new thread, so the store write for a
 * seen message stays off the caller's thread.
 */
package com.tencent.qlauncher.windbell;

import com.tencent.qlauncher.windbell.entity.WindBellOptMsg;

final class SaveSeenMsgTask implements Runnable {

    final WindBellManager owner;
    final WindBellOptMsg msg;

    SaveSeenMsgTask(WindBellManager owner, WindBellOptMsg msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public void run() {
        owner.msgStore.saveMsg(msg);
    }
}
