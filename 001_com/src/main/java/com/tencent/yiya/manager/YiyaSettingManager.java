/*
 * Static answers to the assistant's switch questions. The read-aloud, joke and cancel-tip switches
 * come from YiyaConfigManager, and engine availability comes from Tts. Asking whether the engine
 * is installed can create the engine.
 */
package com.tencent.yiya.manager;

import android.content.Context;

import com.iflytek.tts.TtsService.Tts;
import com.tencent.qlauncher.LauncherApp;

/** The assistant's switches that its screens ask about. */
public final class YiyaSettingManager {
    /** Reading answers aloud, the switch the setting scene turns, needs the speech engine. */
    public static boolean isSupported() {
        return isTtsInstalled();
    }

    public static boolean isEnabled() {
        return TtsController.isTtsEnabled();
    }

    public static boolean isTtsOff() {
        return !isEnabled();
    }

    /**
     * Stores 1 for on and 0 for off; unlike the other members, this is an instance method.
     */
    public void setEnabled(boolean enabled) {
        YiyaConfigManager.setTtsSwitch(enabled ? 1 : 0);
    }

    /** The tip on how to cancel speaking is shown unless the assistant is silenced (all cards off). */
    /** A spoken joke may be played as a recording only while answers are read aloud. */
    public static boolean isJokeEnabled() {
        return TtsController.isTtsEnabled();
    }

    public static boolean isCancelTipEnabled() {
        return !YiyaConfigManager.isCardCloseAllSwitch();
    }

    /** The speech engine is there when it can be created. */
    public static boolean isTtsInstalled() {
        // Short-circuits: when the engine is not yet created, this tries to create it with the
        // application instance, so the first call has that side effect, and so does isSupported.
        return Tts.isCreated() || Tts.create(LauncherApp.getInstance());
    }

    /** The engine comes with the program (stand-in com.iflytek.tts): nothing fetches it. */
    public static boolean isTtsDownloading(Context context) {
        return false;
    }

    /** Fetching the engine: there is no source to fetch it from, so it never starts. */
    public static boolean startTtsDownload(Context context) {
        return false;
    }
}
