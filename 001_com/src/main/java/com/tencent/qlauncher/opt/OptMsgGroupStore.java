/*
 * Storage contract for OptMsgGroup objects: save one group, list groups by position type, or list
 * all groups.
 */
package com.tencent.qlauncher.opt;

import com.tencent.qlauncher.opt.mode.OptMsgGroup;

import java.util.List;

public interface OptMsgGroupStore {

    void saveGroup(OptMsgGroup group);

    List getGroupsByType(int posType);

    List getAllGroups();
}
