/*
 * Built per pid by reading /proc/pid/cmdline. The constructor rejects anything that does not look
 * like an app process, so every constructed object has a non-empty name containing a dot and a
 * one-element package list.
 */
package com.tencent.tms.qube.memory;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * A running app process read from /proc (where ActivityManager no longer lists other apps): its
 * name from /proc/PID/cmdline and the package it runs ("pkg" of "pkg:service"). A process that
 * can't be read or isn't an app ("/system/bin/...") throws.
 */
final class AndroidAppProcess {
    final int pid;
    final String processName;
    final String[] pkgList;

    AndroidAppProcess(Context context, int pid) throws IOException {
        this.pid = pid;
        this.processName = readCmdline(pid);
        // Example: "com.android.phone" passes, while "/system/bin/vold" starts with '/' and
        // "zygote" has no dot, so both throw.
        if (TextUtils.isEmpty(processName) || processName.startsWith("/") || processName.indexOf('.') < 0) {
            throw new IOException("not an app process: " + pid);
        }
        int colon = processName.indexOf(':');
        this.pkgList = new String[] {colon > 0 ? processName.substring(0, colon) : processName};
    }

    private static String readCmdline(int pid) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
        try {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            // cmdline separates arguments with NUL bytes, so only the text before the first NUL is
            // kept as the process name.
            int end = line.indexOf('\0');
            return (end >= 0 ? line.substring(0, end) : line).trim();
        } finally {
            reader.close();
        }
    }
}
