/*
 * Runs on the UI handler and takes the wind bell view off the drag layer. With a message, it marks
 * that message seen, drops the view and resets status to 0. Without one, it keeps the view and
 * sets status 4.
 */
package com.tencent.qlauncher.windbell;

import com.tencent.qlauncher.windbell.entity.WindBellOptMsg;

final class DismissMsgTask implements Runnable {

    final WindBellManager owner;
    final WindBellOptMsg msg;

    DismissMsgTask(WindBellManager owner, WindBellOptMsg msg) {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void run() {
        if (owner.windBellView != null) {
            owner.removeViewFromLayer();
            if (msg != null) {
                owner.markSeen(msg);
                owner.windBellView = null;
                owner.setStatus(0);
            } else {
                owner.setStatus(4);
            }
        }
    }

}
