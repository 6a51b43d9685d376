/*
 * Runs in the background and walks every group held by the owning LayoutOptManager to decide
 * whether each one should be shown, or advanced to its next message. Under a lock on the
 * LayoutOptManager class it iterates a clone of groupsByServiceId. Available, non-hidden groups
 * that have a showable message go straight to the show helper. The rest are advanced through
 * owner.updateGroupState only when their rotation rule allows it and enough time has passed since
 * the last show. The time used for that comparison is captured when the task is built, not read
 * when it runs, and every run ends with refreshIfIdle.
 */
package com.tencent.qlauncher.preference.classify.opt;

import android.util.SparseArray;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.wehome.component.opt.OptManager;

import java.io.File;

/**
 * Check carousel state.
 * <ul>
 * <li>If current time is in carousel period, show next
 * {@link ItemOptMsg} for the {@link OptMsgGroup}.</li>
 * </ul>
 */
final class CarouselCheckTask extends AsyncTaskCompat<Void, Void, Void> {

    LayoutOptManager owner;
    private final long currentTime;
    
    /**
     * currentTime must use the same units as group.getLastShowTime(), because the interval check
     * subtracts the group's last show time from it.
     */
    CarouselCheckTask(LayoutOptManager manager,final long currentTime){
        owner = manager;
        this.currentTime = currentTime;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        // Locking on the class object rather than the instance serializes this pass with
        // ThemeAdaptTask, which takes the same lock; the clone gives the loop a stable snapshot of
        // the map.
        synchronized (LayoutOptManager.class) {
            final SparseArray<OptMsgGroup> carouselGroups = owner.groupsByServiceId.clone();
            if (carouselGroups != null && carouselGroups.size() > 0) {
                int size = carouselGroups.size();
                OptMsgGroup group;
                for (int i = 0; i < size; i++) {
                    group = carouselGroups.valueAt(i);
                    // Unavailable groups are skipped entirely: they are neither shown nor
                    // advanced.
                    if (group != null && OptItemManager.isGroupAvailable(group)) {
                        // selectFirstShowableMsg is only called for groups that are not hidden,
                        // because && short-circuits; when it returns false the group falls into
                        // the rotation branch below.
                        if (!owner.showHelper.isGroupHidden(group)
                                && owner.showHelper.selectFirstShowableMsg(group)) {
                            owner.showHelper.showGroupOnLauncher(group);
                        } else {
                            boolean isMsgNeedChange = false;
                            long interval = 0;
                            ItemOptMsg msg = group.getCurShowingMsg();
                            // Show next msgs.
                            // If current msg is downloadApp, checking installed
                            // state is possible.

                            if (msg != null //
                                    && msg.getType() == 1 //
                                    && msg.getAppStatus() == 1) {
                                // A current message of type 1 with app status 1 (the status
                                // InstalledStatusTask writes) only changes if the group enables
                                // advancing after install. It then waits getIntervalAfterInstalled
                                // instead of the carousel interval.
                                isMsgNeedChange = group.isInstallShowNext();
                                if (isMsgNeedChange) {
                                    interval = group.getIntervalAfterInstalled();
                                }
                            } else {
                                // Otherwise rotation depends on the group being a carousel, with
                                // getcInterval as the wait.
                                isMsgNeedChange = group.isCarousel();
                                if (isMsgNeedChange) {
                                    interval = group.getcInterval();

                                    // A clicked message whose download is still tracked is held in
                                    // place: statuses 0, 1 and 3 always keep it, and status 4
                                    // keeps it only while the file at the task's directory and
                                    // file name exists. Example: status 4 with the file deleted
                                    // leaves isMsgNeedChange true, so the carousel moves on.
                                    DownloadTask task = OptManager.getInstance().getDownloadState(
                                            msg);
                                    if (task != null && msg.isClicked()) {
                                        switch (task.getStatus()) {
                                            case 0:
                                            case 1:
                                            case 3:
                                                isMsgNeedChange = false;
                                                break;
                                            case 4:
                                                File file = new File(task.getDirPath(),
                                                        task.getFileName());
                                                if (file.exists()) {
                                                    isMsgNeedChange = false;
                                                }
                                                break;
                                            default:
                                                // nothing
                                        }
                                    }
                                }
                            }
                            // The comparison is strictly greater than: with interval 60000 and a
                            // last show at 1000, a currentTime of 61000 does not advance the group
                            // but 61001 does.
                            if (isMsgNeedChange && currentTime - group.getLastShowTime() > interval) {
                                owner.updateGroupState(group);
                            }
                        }
                    }
                }
            }
            // Called after the loop even when the map is empty, so the helper gets a refresh
            // chance on every run.
            owner.showHelper.refreshIfIdle();
        }
        return null;
    }
}
