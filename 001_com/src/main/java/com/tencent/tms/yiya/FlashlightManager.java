/*
 * Keeps one process-wide flag saying whether the flashlight is on, and tells other components when
 * it changes. Callers set the flag first and then call notifyStateChanged; the broadcasts carry no
 * state, so receivers read isOn to redraw.
 */
package com.tencent.tms.yiya;

import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.common.AppConstants;

/**
 * Whether the flashlight (flashlight.FlashService) is on. Each change is broadcast to the desktop
 * quick switches (DesktopQuickSwitch) and the touch tool's switch panel, which redraw their
 * flashlight switch.
 */
public final class FlashlightManager {

    private static final FlashlightManager INSTANCE = new FlashlightManager();

    /**
     * Volatile, because the flag is written and read from different threads without locking.
     */
    private volatile boolean flashOn;

    private FlashlightManager() {
    }

    public static FlashlightManager getInstance() {
        return INSTANCE;
    }

    public boolean isOn() {
        return flashOn;
    }

    /**
     * Only records the state; nothing is broadcast until notifyStateChanged is called.
     */
    public void setFlashOn(boolean on) {
        flashOn = on;
    }

    /** A light that is on has to be stopped when its shortcut goes away. */
    public boolean needStopFlash() {
        return flashOn;
    }

    /**
     * Sends two separate broadcasts with no extras, one for each kind of receiver; both need the
     * flag already set.
     */
    public void notifyStateChanged(Context context) {
        context.sendBroadcast(new Intent(AppConstants.ACTION_PREFIX + ".appstore.action.UPDATE_FLASH_LIGHT"));
        context.sendBroadcast(new Intent("com.tencent.qlauncher.lite.action.FlashLight"));
    }
}
