/*
 * Runnable that, once an icon URL has finished loading for a message, redraws that message's group
 * on the launcher if the message is still the one the group is showing. It converts the base
 * message with LayoutOptManagerCallback.toLayoutMsg and looks the group up through the
 * LayoutOptManager singleton.
 */
package com.tencent.qlauncher.preference.classify.opt;

import android.text.TextUtils;

import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

/**
 * Refreshes the group item on Launcher when the icon of its showing msg is
 * ready.
 */
final class MsgIconRefreshTask implements Runnable {
    LayoutOptManagerCallback callback;
    OptMsgBase baseMsg;
    String iconUrl;
    
    MsgIconRefreshTask(LayoutOptManagerCallback ca,OptMsgBase msg,String url){
        callback = ca;
        baseMsg = msg;
        iconUrl= url;
    }
    
    @Override
    public void run() {
        LayoutOptMsg msg = LayoutOptManagerCallback.toLayoutMsg(baseMsg);
        // Stale completions are dropped: if the message's icon URL changed since the load started,
        // nothing is redrawn.
        if (msg != null && TextUtils.equals(iconUrl, msg.getIconUrl())) {
            OptMsgGroup group = LayoutOptManager.getInstance(callback.context).getGroup(msg.getGroupId());
            if (group != null) {
                ItemOptMsg temp = group.getCurShowingMsg();
                if (temp != null && msg.getServiceMsgId() == temp.getServiceMsgId()) {
                    // Update the group item on Launcher.
                    OptItemManager optItemManager = OptItemManager.getInstance();
                    // A hidden group only has its item refreshed without being shown; a visible
                    // one is shown again so the new icon appears.
                    if (optItemManager.isGroupHidden(group)) {
                        optItemManager.refreshGroupItem(group, false);
                    } else {
                        optItemManager.showGroupOnLauncher(group);
                    }
                }
            }
        }
    }
}
