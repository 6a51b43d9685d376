/*
 * Background task run for an uninstalled package: it notifies PendingRequestManager of the change,
 * then sets app status 3 on every stored message for the package and saves them. A live message
 * held by the owner under the same service id is updated in place of the cached copy, keeping
 * memory and storage in step.
 */
package com.tencent.qlauncher.preference.classify.opt;

import com.tencent.qlauncher.folder.opt.util.PendingRequestManager;
import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Task for handling Uninstall action.
 */

final class UninstalledStatusTask extends AsyncTaskCompat<Void, Void, Void> {

    LayoutOptManager owner;
    
    private final String packageName;

    UninstalledStatusTask(LayoutOptManager manager, String pkgName) {
        owner = manager;
        packageName = pkgName;
    }

    @Override
    protected Void doInBackground(Void... params) {
        PendingRequestManager.onPackageChanged(packageName);

        final List<LayoutOptMsg> cachedList = owner.dataHelper.getMsgsByPackage(packageName);
        final List<LayoutOptMsg> updateList = new ArrayList<LayoutOptMsg>();

        if (cachedList != null) {
            LayoutOptMsg cachedMsg;
            LayoutOptMsg newMsg;
            for (LayoutOptMsg msg : cachedList) {
                newMsg = owner.msgsByServiceId.get(msg.getServiceMsgId());

                // Unlike InstalledStatusTask, no message is passed to onMsgShown here.
                if (newMsg != null) {
                    newMsg.setAppStatus(3);
                    updateList.add(newMsg);
                } else {
                    cachedMsg = msg;
                    cachedMsg.setAppStatus(3);
                    updateList.add(cachedMsg);
                }
            }
        }
        // Saved even when no message matches, in which case the list is empty.
        owner.dataHelper.saveMsgs(updateList);
        return null;
    }
}
