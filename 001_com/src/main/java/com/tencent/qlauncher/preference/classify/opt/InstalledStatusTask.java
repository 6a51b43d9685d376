/*
 * Background task run for an installed package: it releases any pending folder request for the
 * package, then sets app status 1 on every stored message for that package and saves them back.
 * Where the owner already holds a live message with the same service id, that instance is updated
 * and saved instead of the cached copy, so the in-memory state matches storage.
 */
package com.tencent.qlauncher.preference.classify.opt;

import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Task for app has been installed.
 */

final class InstalledStatusTask extends AsyncTaskCompat<Void, Void, Void> {

    LayoutOptManager owner;
    private final String packageName;
    
    InstalledStatusTask(LayoutOptManager manager,String pkgName){
        owner = manager;
        packageName = pkgName;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        if (owner.folderOptManager != null) {
            owner.folderOptManager.finishRequest(packageName);
        }

        final List<LayoutOptMsg> cachedList = owner.dataHelper.getMsgsByPackage(packageName);
        final List<LayoutOptMsg> list = new ArrayList<LayoutOptMsg>();
        if (cachedList != null) {
            LayoutOptMsg cachedMsg;
            LayoutOptMsg newMsg;
            for (LayoutOptMsg msg : cachedList) {
                // owner.onMsgShown receives the cached message, not the live one, for every entry.
                newMsg = owner.msgsByServiceId.get(msg.getServiceMsgId());

                if (newMsg != null) {
                    newMsg.setAppStatus(1);
                    list.add(newMsg);
                } else {
                    cachedMsg = msg;
                    cachedMsg.setAppStatus(1);
                    list.add(cachedMsg);
                }
                owner.onMsgShown(msg);
            }
        }
        // Saved even when the list is empty, for example when no messages match the package.
        owner.dataHelper.saveMsgs(list);
        return null;
    }
}
