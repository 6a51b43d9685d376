/*
 * Listens to the phone's call state and quiets the alarm dialog when telephony is busy.
 */
package com.tencent.yiya;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** Silences the alarm screen when a call rings or is taken. */
final class CallStateListener extends PhoneStateListener {
    private final YiyaAlarmDialog dialog;

    CallStateListener(YiyaAlarmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Ringing and off-hook both stop sound and vibration; going back to idle does not restart
        // them.
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            dialog.stopRingtone();
            dialog.stopVibrate();
        }
    }
}
