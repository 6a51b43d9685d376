package com.tencent.tms.launcher.properties;

import android.content.Context;

import java.util.List;

/**
 * Holds one AssertConfReader shared by every caller. getInstance must run at least once before
 * saveLibInfo or getLibInfosByScreen, or they throw a NullPointerException.
 */
public final class LibInfoManager {
    private static AssertConfReader reader;

    private static LibInfoManager instance;

    public static LibInfoManager getInstance(Context context) {
        // The first Context passed is kept for the life of the process; later contexts are
        // ignored.
        if(reader == null)
            reader = new AssertConfReader(context);

        return instance;
    }

    public static void saveLibInfo(LibInfo libInfo) {
        reader.deleteLibInfo(libInfo);
        reader.insertLibInfo(libInfo);
    }

    static {
        instance = new LibInfoManager();
    }

    /**
     * Always queries screen -1, whatever index is passed.
     */
    public static List getLibInfosByScreen(int index) {
        return reader.getLibInfoByScreenIndex(-1);
    }
}
