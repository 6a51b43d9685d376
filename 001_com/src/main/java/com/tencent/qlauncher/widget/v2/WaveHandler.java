/*
 * Drives the memory view's wave animation on a looper: each handled message moves the wave offset
 * by moveSpeed, wrapping it to 0 once it exceeds 10000, and redraws the view. Message 93 keeps
 * rescheduling itself every 20 ms while the view is active, and message 94 counts waveTime down
 * and stops the wave once that drops below zero.
 */
package com.tencent.qlauncher.widget.v2;

import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.common.MessageHandler;

final class WaveHandler extends MessageHandler {
    final LauncherMemoryViewV2 view ;

    WaveHandler(LauncherMemoryViewV2 viewIn, Looper looperIn) {
        super(looperIn);
        view = viewIn;
    }

    @Override
    public final void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 93:
                if (view.mIsActive) {
                    view.mHandler.sendDelayed(93, 20);
                }
                break;

            case 94:
                // Once waveTime is negative, returns before advancing the offset or redrawing.
                if (view.waveTime < 0) {
                    view.isWaveActive = false;
                    return;
                }

                if (view.mIsActive) {
                    // The delay is 100 - waveTime ms, so it grows as waveTime falls: waveTime 60
                    // gives 40 ms and the next message 41 ms.
                    view.mHandler.sendDelayed(94, 100 - view.waveTime);
                } else {
                    view.isWaveActive = false;
                }
                view.waveTime --;
                break;
        }

        if (view.moveWave > 10000) {
            view.moveWave = 0;
        }

        view.moveWave += view.moveSpeed;
        view.invalidate();
    }
}
