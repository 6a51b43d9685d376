/*
 * Connectivity receiver that re-reads the network type on each broadcast and queues a report
 * through reportAsync only when the type changes to wifi (2). The shared static networkType is
 * updated first, so repeated broadcasts on the same network do nothing.
 */
package com.tencent.tms.engine.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserStatAction$7 extends BroadcastReceiver {
    final UserStatAction owner;

    UserStatAction$7(UserStatAction owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int currentType = this.owner.getNetworkType();
        if (currentType != UserStatAction.networkType) {
            UserStatAction.networkType = currentType;
            if (currentType == 2) {
                UserStatAction.reportAsync(context);
            }
        }
    }
}
