/*
 * Manifest-level receiver that does no filtering: every broadcast, whatever its action, is handed
 * to TcmReceiverCore.handleBroadcast, which decides what to do with it.
 */
package qrom.component.push.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Takes the push requests, network and package changes for the push service. */
public class TCMReceiver extends BroadcastReceiver {

    public static final String receiverName = TCMReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        TcmReceiverCore.handleBroadcast(context, intent);
    }
}
