/*
 * Caches the current process's name and builds from it a crash-record key that differs per
 * process.
 */
package com.tencent.remote;

import com.tencent.tms.remote.util.RemoteEnv;

/**
 * 当前进程的信息：进程名，以及按进程区分的崩溃记录键
 */
public final class RemoteProcessManager {

    private static String processName;

    /**
     * 读取当前进程名（只读一次）
     */
    public static void load() {
        if (processName == null) {
            processName = RemoteEnv.getProcessName();
        }
    }

    public static String getCrashTimeKey() {
        // Before load() runs the name is null, and the key reads "crash_time_null".
        return "crash_time_" + processName;
    }
}
