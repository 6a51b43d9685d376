/*
 * Turns account-action broadcasts into QAccountManager login steps. A broadcast is ignored unless
 * its action matches, from_where is 0 and no login is in progress. A flags extra of 0 starts a
 * login through beginLogin. A flags value of 1, which is also the default when the extra is
 * absent, passes the error extras on to the listeners.
 */
package com.tencent.qlauncher.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class QAccountManager$RequestAccount extends BroadcastReceiver
{
    final QAccountManager manager;

    QAccountManager$RequestAccount(QAccountManager manager)
    {
        this.manager = manager;
    }

    public void onReceive(Context context, Intent intent)
    {
        try
        {
            if (!"com.tencent.wehome.account_Action".equals(intent.getAction()))
                return;
            if ((manager.loginState == LoginStatus.LOGINING) || (0 != intent.getIntExtra("from_where", -1)))
                return;
            int flags = intent.getIntExtra("flags", 1);
            if (flags == 0)
                manager.beginLogin(intent);
            while (true)
            {
                if (1 == flags)
                    manager.notifyLoginError(intent);
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
