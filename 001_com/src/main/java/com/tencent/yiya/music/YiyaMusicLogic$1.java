package com.tencent.yiya.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import qrom.component.log.QRomLog;

/**
 * Connectivity receiver that pauses network playback once when the connection is lost and rearms
 * when it returns.
 */
class YiyaMusicLogic$1 extends BroadcastReceiver
{
    
    final YiyaMusicLogic logic;
    
    YiyaMusicLogic$1(final YiyaMusicLogic yiyamusiclogic)
    {
        super();
        logic = yiyamusiclogic;
    }
    
    public void onReceive(final Context context, final Intent intent)
    {
        final String action = intent.getAction();
        QRomLog.trace("YiyaMusicLogic", (new StringBuilder("mConnectionChangeReceiver->onReceive() action = ")).append(action).toString());
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE"))
        {
            // The noConnectivity extra is true when the device lost all connectivity.
            final boolean noConnectivity = intent.getBooleanExtra("noConnectivity", false);
            // When the network is down or the broadcast reports no connectivity, visible network
            // playback may be paused.
            if (!logic.isNetworkAvailable() || noConnectivity)
            {
                boolean shouldPause;
                // Pauses only a visible player showing a list whose first track has type 1, and
                // only if not already paused by the network.
                if (logic.playerView != null && logic.playerView.getVisibility() == View.VISIBLE && !logic.pausedByNetwork && logic.musicList != null && logic.musicList.size() > 0 && ((MusicInfo2)logic.musicList.get(0)).type == 1)
                {
                    shouldPause = true;
                }
                else
                {
                    shouldPause = false;
                }
                if (shouldPause)
                {
                    // Message 4 is sent to the logic's handler, and the flag stops repeated pauses
                    // for later broadcasts of the same outage.
                    logic.handler.sendEmptyMessage(4);
                    logic.pausedByNetwork = true;
                }
                return;
            }
            // Reached with a usable network and no loss flag; clears the flag so the next outage
            // may pause again.
            logic.pausedByNetwork = false;
        }
    }
}
