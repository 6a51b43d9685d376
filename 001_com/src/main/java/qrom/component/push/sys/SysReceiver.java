/*
 * Does no filtering of its own: every broadcast goes straight to TcmReceiverCore.handleBroadcast,
 * exactly as TCMReceiver does, so both share one handling path.
 */
package qrom.component.push.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import qrom.component.push.core.TcmReceiverCore;

/** Network changes and push requests, for the system push manager. */
final class SysReceiver extends BroadcastReceiver {

    SysReceiver(TCMSysSvrMgr owner) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TcmReceiverCore.handleBroadcast(context, intent);
    }
}
