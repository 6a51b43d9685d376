package com.tencent.yiya.manager;

import android.content.Context;

import com.iflytek.tts.TtsService.Tts;
import com.tencent.qlauncher.LauncherApp;

/** The assistant's switches that its screens ask about. */
public final class YiyaSettingManager {
    private YiyaSettingManager() {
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
