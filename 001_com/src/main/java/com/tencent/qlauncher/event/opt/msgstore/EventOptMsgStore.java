/*
 * Static helpers over OptManager for event operations messages, all queries using the fixed value
 * 214. Reads return either the raw list or a SparseArray keyed by service message id; writes
 * update, insert, or clear every row of the EventOptMsg class.
 */
package com.tencent.qlauncher.event.opt.msgstore;

import android.util.SparseArray;

import com.tencent.qlauncher.event.opt.mode.EventOptMsg;
import com.tencent.wehome.component.opt.OptManager;

import java.util.List;

public final class EventOptMsgStore {

    public static List getAll() {
        return OptManager.getInstance().queryDefaultMsgs(214);
    }

    /**
     * When two messages share a service id, the later one in the list replaces the earlier; a null
     * or empty query result gives an empty SparseArray.
     */
    public static SparseArray getAllByServiceId() {
    	
    	List<EventOptMsg> list = OptManager.getInstance().queryDefaultMsgs(214);

        SparseArray sa = new SparseArray();
        if (list != null && !list.isEmpty()) {

            for (EventOptMsg msg : list) {
                sa.put(msg.getServiceMsgId(), msg);
            }

        }

        return sa;
    }

    public static void saveAll(List newOptMsgList) {
    	OptManager.getInstance().updateMsgs(newOptMsgList);
    }

    /**
     * The list must not be null; an empty list returns false without touching the store, otherwise
     * true only if at least one row was inserted.
     */
    public static boolean insertAll(List optMsgList) {
        if (!optMsgList.isEmpty()) {
            long count = OptManager.getInstance().insertMsgs(optMsgList);
            return count > 0;
        }
        return false;
    }

    /**
     * Returns true in every case; the outcome of the clear is not checked.
     */
    public static boolean deleteAll() {
    	OptManager.getInstance().clearByClass(EventOptMsg.class);
        return true;
    }
}
