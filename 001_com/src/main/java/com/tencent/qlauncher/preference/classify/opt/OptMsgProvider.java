/*
 * Serves group data from a LayoutOptManager to code that asks through OptMsgGroupStore. Both read
 * methods call ensureLoaded first and then filter the owner's groups. One filters by type and
 * availability; the other takes groups of messages flagged isDeleted and isDelToTools, plus one
 * fixed group id. saveGroup does not store the passed group: it marks the group already held under
 * the same id, and that group's showing message, as deleted.
 */
package com.tencent.qlauncher.preference.classify.opt;

import android.util.SparseArray;

import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qlauncher.opt.OptGroupDao;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.OptMsgGroupStore;
import com.tencent.qlauncher.opt.OptMsgHelper;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;
import com.tencent.wehome.component.opt.OptManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation for {@link OptMsgGroupStore}.
 */

final class OptMsgProvider implements OptMsgGroupStore {

    LayoutOptManager owner;
    
    OptMsgProvider(LayoutOptManager manager){
        owner = manager;
    }
    /**
     * Returns the available groups of the given type.
     */
    @Override
    public List<OptMsgGroup> getGroupsByType(int type) {
        owner.ensureLoaded();

        List<OptMsgGroup> groupList = new ArrayList<OptMsgGroup>();
        // Each group is kept only if OptItemManager reports it available; an empty list, never
        // null, is returned when nothing matches.
        List<OptMsgGroup> originalList = owner.getGroupsByFolder(type);
        if (originalList != null && !originalList.isEmpty()) {
            for (OptMsgGroup group : originalList) {
                if (OptItemManager.getInstance().isGroupAvailable(group)) {
                    groupList.add(group);
                }
            }
        }
        return groupList;
    }

    @Override
    public void saveGroup(OptMsgGroup group) {
        if (group != null) {
            // Only the group already held under this id is touched; a group with no existing
            // counterpart causes no write.
            final OptMsgGroup tmpOld = owner.groupsByServiceId.get(group.getGroupId());

            if (tmpOld != null) {
                tmpOld.setDeleted(true);
                OptGroupDao.updateGroup(owner.context, tmpOld);

                // Mark the showing msg of this group as deleted
                ItemOptMsg showingMsg = tmpOld.getCurShowingMsg();
                if (showingMsg != null) {
                    showingMsg.setDeleted(true);
                    OptManager.getInstance().updateMsg(showingMsg);
                    // report deleted
                    OptMsgHelper.report(showingMsg, "QLAUNCHER_WIFI_RECORD_1039");
                }
            }
        }
    }

    @Override
    public List<OptMsgGroup> getAllGroups() {
        owner.ensureLoaded();

        // Clones give a snapshot of both maps, so the loop is not affected by later changes to the
        // owner's maps.
        final SparseArray<LayoutOptMsg> msgMap = owner.msgsByServiceId.clone();
        final SparseArray<OptMsgGroup> groupMap = owner.groupsByServiceId.clone();
        int size  = msgMap.size();
        final List<OptMsgGroup> groupList = new ArrayList<OptMsgGroup>();
        LayoutOptMsg msg;
        OptMsgGroup group;
        for (int i = 0; i < size; i++) {
            msg = msgMap.valueAt(i);
            if (msg != null && msg.isDeleted() && msg.isDelToTools()) {
                group = groupMap.get(msg.getGroupId());
                if (group != null && !groupList.contains(group)) {
                    groupList.add(group);
                    // A group with no current message (id -1) takes the first qualifying message
                    // found and is persisted. Example: two qualifying messages in group 8 add the
                    // group once, and only the first sets its showing message.
                    if(group.getCurShowingMsgId() == -1){
                        group.setCurShowingMsg(msg);
                        OptGroupDao.updateGroup(owner.context, group);
                    }
                }
            }
        }
        // Group 10004 is appended when it is held and not hidden, even if none of its messages
        // qualified above; the contains check keeps it from appearing twice.
        OptMsgGroup launcher = groupMap.get(10004);
        if (launcher != null && !owner.showHelper.isGroupHidden(launcher) && !groupList.contains(launcher)) {
            groupList.add(launcher);
        }

        return groupList;
    }

}
