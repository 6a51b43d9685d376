/*
 * Callbacks for a cleaning run: its start, then the amount freed, which is never negative.
 */
package com.tencent.qlauncher.utils;

public interface CleanListener {
    void onStart();

    void onCleaned(float cleanedMemory);
}
