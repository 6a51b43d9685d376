/*
 * Callbacks of a scan and the clean that follows it. Sizes are in bytes, and autoScan repeats the
 * flag the scan was started with. onError reports a failure in place of a result.
 */
package com.tencent.qlauncher.clean;

/**
 * What CleanOptimizeManager tells about a rubbish scan and the clean that follows it.
 */
interface CleanListener {

    void onScanStart(boolean autoScan);

    /** rubbishSize: the bytes of rubbish found. */
    void onScanFinished(boolean autoScan, long rubbishSize);

    void onCleanStart();

    /** cleanedSize: the bytes freed. */
    void onCleanFinished(long cleanedSize);

    /** error -1: no network, -2: the scan could not start although the network is up. */
    void onError(boolean autoScan, int error);
}
