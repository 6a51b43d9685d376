/*
 * Per-manager record of a scan: the paths and sizes are plain mutable fields. The scan task clears
 * the paths before each start, so only the latest scan's paths remain.
 */
package com.tencent.qlauncher.clean;

import java.util.ArrayList;

/**
 * What a scan found: the paths to clean and the bytes by kind (app caches, leftovers of
 * uninstalled apps, rubbish files, spare APKs), and the bytes the clean freed.
 */
final class CleanResult {

    final CleanOptimizeManager manager;
    final ArrayList<String> paths = new ArrayList<String>();
    long cacheSize;
    long uninstallSize;
    long junkFileSize;
    long redundantApkSize;
    long cleanedSize;

    CleanResult(CleanOptimizeManager manager) {
        this.manager = manager;
    }
}
