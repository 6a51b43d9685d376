/*
 * Entity class whose @Table annotation maps it to table statusbar_opt_msg at version 1, with
 * StatusbarOptMsgTableCallback as its callback. Its fields come from OptMsgBase.
 */
package com.tencent.qlauncher.statusbar.opt;

import com.tencent.component.db.annotation.Table;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

/** The promoted entry of the launcher's notification (service 212): title, icon and its actions. */
@Table(name = StatusbarOptMsg.TABLE_NAME, version = 1, callback = StatusbarOptMsgTableCallback.class)
public class StatusbarOptMsg extends OptMsgBase {
    public static final String TABLE_NAME = "statusbar_opt_msg";
}
