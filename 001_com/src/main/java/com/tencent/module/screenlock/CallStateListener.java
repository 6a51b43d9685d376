/*
 * Finishes LockActivity whenever the phone leaves the idle call state, so a ringing or active call
 * is never covered by it. Returning to idle does nothing here.
 */
package com.tencent.module.screenlock;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** A call that rings or is taken gets the lock screen out of its way. */
final class CallStateListener extends PhoneStateListener {
    private final LockActivity activity;

    CallStateListener(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            activity.finish();
        }
    }
}
