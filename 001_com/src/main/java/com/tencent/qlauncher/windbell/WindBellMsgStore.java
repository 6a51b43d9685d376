/*
 * Wraps OptManager queries and updates for message id 209. It gives the manager a single save
 * call, a pick of the next unseen message and the list of service ids for server requests.
 */
package com.tencent.qlauncher.windbell;

import com.tencent.qlauncher.windbell.entity.WindBellOptMsg;
import com.tencent.qlauncher.opt.condition.MsgCondition;
import com.tencent.wehome.component.opt.OptManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WindBellMsgStore {

    private OptManager msgManager;

    public WindBellMsgStore() {
        msgManager = OptManager.getInstance();
    }

    public final int saveMsg(WindBellOptMsg msg) {
        if (msg != null) {
            return msgManager.updateMsg(msg);
        }
        // Returns 0 for null without touching the store; otherwise, returns the result of the
        // update.
        return 0;
    }

    public final WindBellOptMsg getFirstUnseenMsg() {
        // Unseen messages come back sorted by type ascending, then by newest begin time; the first
        // message whose condition check returns 0 wins.
        List msgs = msgManager.queryMsgs(209,
                "seen = ? ", new String[] {"0"},
                "type ASC, begin_time DESC ");
        if (msgs != null && !msgs.isEmpty()) {
            Iterator it = msgs.iterator();
            while (it.hasNext()) {
                WindBellOptMsg msg = (WindBellOptMsg)it.next();
                final int result = MsgCondition.checkCond(msg.getMsgCommCond());
                if (result == 0) {
                    return msg;
                } else if (result == -4 || result == -1) {
                    msgManager.deleteMsg(msg);
                }
            }
        }
        return null;
    }

    public final ArrayList getServiceMsgIds() {
        ArrayList result = null;
        // A query with no rows gives an empty list rather than null, so buildRequest returns a
        // null request.
        List msgs = msgManager.queryMsgs(209, null, null, null);
        if (msgs != null) {
            result = new ArrayList();
            Iterator it = msgs.iterator();
            while (it.hasNext()) {
                WindBellOptMsg msg = (WindBellOptMsg)it.next();
                result.add(msg.getServiceMsgId());
            }
        }
        return result;
    }
}
