package com.tencent.qlauncher.backup;

import java.util.List;

/**
 * The callback interface for backup manager.
 */
public interface BackupCallback {
    /**
     * Callbacks for backup requests; onDataResult reports -200 on an MD5 mismatch and -105 when
     * saving or the timestamp fails.
     */
    void onStart();

    /**
     * @param requestID the request id
     * @param transferredBytes the number of bytes
     */
    void onProgress(int requestID, long transferredBytes);

    /**
     * @param errorCode     the result code
     * @param compressedAppList the app list
     */
    void onListResult(int errorCode, List compressedAppList);

    /**
     * @param errorCode the result code
     * @param data      the received data
     * @param md5       the md5 checksum of the data
     */
    void onDataResult(int errorCode, byte[] data, String md5);
}
