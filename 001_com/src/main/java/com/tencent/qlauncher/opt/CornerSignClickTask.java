/*
 * Runs in the background when a numbered corner badge is tapped. It clears the shortcut's push
 * message, saves it and redraws that one item, then marks the matching stored corner-sign message
 * as clicked and writes it back through OptManager.
 */
package com.tencent.qlauncher.opt;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.opt.mode.CornerSignMsg;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.wehome.component.opt.OptManager;

import java.util.ArrayList;
import java.util.List;

final class CornerSignClickTask extends AsyncTaskCompat<Void, Void, Void> {
    final CornerSignManager outer;
    final AppShortcutInfo item;

    CornerSignClickTask(CornerSignManager cornerSignManager, AppShortcutInfo appShortcutInfo) {
        this.outer = cornerSignManager;
        this.item = appShortcutInfo;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        // Setting pushMessage to null is what removes the badge; updatePushMessage persists that
        // null and notifyItemsChanged redraws only this item.
        this.item.pushMessage = null;
        this.outer.appDataManager.updatePushMessage(this.item);
        List<AppShortcutInfo> result = new ArrayList<AppShortcutInfo>();
        result.add(this.item);
        this.outer.launcherManager.notifyItemsChanged(result);
        // Null when no stored message matches the item; in that case only the badge is cleared.
        CornerSignMsg msg = this.outer.findMsgForItem(this.item);
        if (msg != null) {
            msg.setClicked(true);
            OptManager.getInstance().updateMsg(msg);
        }
        return null;
    }
}
