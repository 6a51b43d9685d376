/*
 * Receiver that forwards every broadcast it gets to its owner's updateNetworkState, without
 * looking at the intent.
 */
package com.tencent.tms.engine.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserStatActionManager$4 extends BroadcastReceiver {
    final UserStatManager owner;

    UserStatActionManager$4(UserStatManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.owner.updateNetworkState();
    }
}
