package com.tencent.qlauncher.preference.classify.opt;

import android.util.SparseArray;

import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;

/**
 * Cache the structure of Difference {@link LayoutOptMsg} item
 */

final class OptMsgHolder {

    /**
     * {@link OptMsgGroup}'s info.
     * <ul>
     * <li>Key: groupId</li>
     * </ul>
     */
    SparseArray<OptMsgGroup> groups;

    /**
     * {@link LayoutOptMsg}'s map.
     * <ul>
     * <li>Key: msgId</li>
     * </ul>
     */
    SparseArray<LayoutOptMsg> msgs;

    /**
     * Never null, unlike groups and msgs, which may be unset.
     */
    SparseArray<OptMsgGroup> folderTopMsgIds = new SparseArray<OptMsgGroup>();

    SparseArray<LayoutOptMsg> pendingMsgs = new SparseArray<LayoutOptMsg>();

    /**
     * Get {@link OptMsgGroup} by id
     * 
     * @param groupId
     * @return Might be null
     */
    public OptMsgGroup getGroup(int groupId) {
        OptMsgGroup group = null;
        // Returns null when the map is unset or has no such key.
        if (groups != null && groups.indexOfKey(groupId) >= 0) {
            group = groups.get(groupId);
        }
        return group;
    }

    /**
     * Get {@link LayoutOptMsg} by id
     * 
     * @param msgId
     * @return Might be null
     */
    public LayoutOptMsg getMsg(int msgId) {
        LayoutOptMsg msg = null;
        // Returns null when the map is unset or has no such key.
        if (msgs != null && msgs.indexOfKey(msgId) >= 0) {
            msg = msgs.get(msgId);
        }
        return msg;
    }

}
