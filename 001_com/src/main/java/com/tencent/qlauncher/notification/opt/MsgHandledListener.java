/*
 * Callback invoked for each notification message that the manager dispatches.
 */
package com.tencent.qlauncher.notification.opt;

public interface MsgHandledListener {
    void onMsgHandled(NotificationOptMsg msg);
}
