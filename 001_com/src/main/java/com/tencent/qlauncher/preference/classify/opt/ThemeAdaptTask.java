/*
 * Background task that reconciles each available group's showing message with the current theme,
 * then asks the owner to check for new units. It holds the LayoutOptManager class lock, the same
 * one CarouselCheckTask uses, and iterates a clone of groupsByServiceId.
 */
package com.tencent.qlauncher.preference.classify.opt;

import android.util.SparseArray;

import com.tencent.qlauncher.opt.OptItemDao;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * Task for adapting the showing {@link LayoutOptMsg} of each
 * {@link OptMsgGroup} to the current theme.
 */

final class ThemeAdaptTask extends AsyncTaskCompat<Void, Void, Void> {

    LayoutOptManager owner;
    
    ThemeAdaptTask(LayoutOptManager manager){
        owner = manager;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        synchronized (LayoutOptManager.class) {
            // The theme id is read once, so every group is checked against the same theme even if
            // it changes mid-pass.
            final int theme = ThemeManager.getInstance().getCurrentThemeId();

            // Use cloned data so the loop is not affected by changes.
            final SparseArray<OptMsgGroup> groupsToCheck = owner.groupsByServiceId.clone();
            OptMsgGroup group;
            LayoutOptMsg msg;
            if (groupsToCheck != null) {
                int size = groupsToCheck.size();
                
                for (int i = 0; i < size; i++) {
                    group = groupsToCheck.valueAt(i);
                    if (group != null && OptItemManager.isGroupAvailable(group)) {
                        // The cast assumes every showing message in these groups is a
                        // LayoutOptMsg.
                        msg = (LayoutOptMsg) group.getCurShowingMsg();
                        if (msg != null) {
                            // For groups already in OptItemDao, a message that fails adaptTheme is
                            // replaced through updateGroupState only when it follows the theme.
                            // Groups not yet there are shown if their message follows the theme
                            // and the helper deems it showable.
                            if (OptItemDao.hasGroup(owner.context, group)) {
                                if (!msg.adaptTheme(theme)) {
                                    if (msg.isFollowTheme()) {
                                        owner.updateGroupState(group);
                                    }
                                }
                            } else {
                                if (msg.isFollowTheme() && owner.showHelper.isMsgShowable(msg)) {
                                    owner.showHelper.showGroupOnLauncher(group);
                                }
                            }
                        }
                    }
                }
            }
            // Still inside the lock, so the unit check does not overlap a carousel pass.
            owner.checkNewUnits(true);
            return null;
        }
    }
}
