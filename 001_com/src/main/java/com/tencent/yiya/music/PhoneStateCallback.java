/*
 * Telephony listener that pauses and resumes the music service around calls. It uses the service's
 * shared pausedByPhone flag to remember that it did the pausing.
 */
package com.tencent.yiya.music;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** Pauses the music while a call rings or lasts, and plays on when the call is over. */
final class PhoneStateCallback extends PhoneStateListener {
    private final YiyaMusicService service;

    PhoneStateCallback(YiyaMusicService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            // Music resumes on idle only when this listener paused it, not when it was paused some
            // other way.
            if (service.pausedByPhone) {
                service.pausedByPhone = false;
                service.play();
            }
        } else if (service.playing) {
            service.pausedByPhone = true;
            service.pause();
        }
    }
}
