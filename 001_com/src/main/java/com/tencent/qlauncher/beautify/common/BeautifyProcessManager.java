/*
 * One lazily created singleton holds a single deadline on the elapsedRealtime clock, which keeps
 * counting in sleep and ignores wall-clock changes.
 */
package com.tencent.qlauncher.beautify.common;

import android.os.SystemClock;

/**
 * 美化界面所在进程的存活时间：应用主题、设置壁纸后要求进程再保留一段时间（keepAlive），
 * 主题下载结束时清除（refresh）。本程序只有一个进程，这里只记录截止时间
 */
public final class BeautifyProcessManager {
    private static BeautifyProcessManager instance;
    private long keepAliveUntil;

    public static synchronized BeautifyProcessManager getInstance() {
        if (instance == null) {
            instance = new BeautifyProcessManager();
        }
        return instance;
    }

    /** 要求进程至少再保留 durationMs 毫秒 */
    public synchronized void keepAlive(long durationMs) {
        // max keeps the later deadline: with 10 s left, keepAlive(2000) changes nothing.
        keepAliveUntil = Math.max(keepAliveUntil, SystemClock.elapsedRealtime() + durationMs);
    }

    public synchronized void refresh() {
        // 0 lies before any elapsedRealtime reading, so isKeptAlive returns false until the next
        // keepAlive.
        keepAliveUntil = 0;
    }

    public synchronized boolean isKeptAlive() {
        return SystemClock.elapsedRealtime() < keepAliveUntil;
    }
}
