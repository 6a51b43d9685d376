/*
 * Unpacks a message broadcast and hands it to TCMSysSvrMgr.onMessage, using the receiving
 * context's own package as the app id.
 */
package qrom.component.push.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Push messages for the system push manager (broadcast "qrom.compoent.tcm.action.msg"). */
final class SysMsgReceiver extends BroadcastReceiver {

    private final TCMSysSvrMgr owner;

    SysMsgReceiver(TCMSysSvrMgr owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getBundleExtra("Key_Bundle");
        // Both the matching action and a "Key_Bundle" extra are required; anything else is
        // dropped. Keys missing from the bundle read as 0, false or null.
        if (b != null && "qrom.compoent.tcm.action.msg".equals(intent.getAction())) {
            owner.onMessage(context, context.getPackageName(), b.getInt("MsgType"), b.getInt("MsgId"),
                    b.getByteArray("Data"), b.getBoolean("HasReSend"));
        }
    }
}
