/*
 * Handles the two broadcasts sent by the buttons in the service's notification and forwards them
 * to the service's listener, reading the service's listener and playing fields directly. Play
 * clicks are forwarded only while the service's playing flag is set; dismiss clicks are forwarded
 * whenever a listener is set.
 */
package com.tencent.yiya.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import qrom.component.log.QRomLog;

final class YiyaMusicService$NotificationReceiver extends BroadcastReceiver
{
    
    final YiyaMusicService service;
    
    YiyaMusicService$NotificationReceiver(final YiyaMusicService yiyamusicservice)
    {
        super();
        service = yiyamusicservice;
    }
    
    public final void onReceive(final Context context, final Intent intent)
    {
        QRomLog.trace("YiyaMusicService", (new StringBuilder("NotificationReceiver->onReceive() action = ")).append(intent.getAction()).toString());
        // These action strings match the IntentFilter and the button PendingIntents built in the
        // service's buildNotification.
        if ("STATUS_BAR_PLAY_CLICK_ACTION".equals(intent.getAction()))
        {
            QRomLog.d("YiyaMusicService", "STATUS_BAR_Play_CLICK_ACTION received");
            if (service.listener != null && service.playing)
                service.listener.onPlayClick();
        }
        else
        if ("STATUS_BAR_DIMISS_CLICK_ACTION".equals(intent.getAction()))
        {
            QRomLog.d("YiyaMusicService", "STATUS_BAR_DIMISS_CLICK_ACTION received");
            if (service.listener != null)
                service.listener.onDismissClick();
        }
    }
}
