// Stand-in for the security app's client SDK (com.tencent.tmsecurelite), which no registry serves;
// written from the launcher's rubbish scan (qlauncher.clean.ScanCallback).
package com.tencent.tmsecurelite.remote;

import com.tencent.tmsecurelite.commom.DataEntity;
import com.tencent.tmsecurelite.commom.ResultCallback;

/** Follows a scan: its start, progress, messages, each result by category, its end. */
public abstract class StatusCallback implements ResultCallback {

    public abstract void onScanStart();

    public abstract void onProgress(int progress);

    public abstract void onMessage(String message);

    public abstract void onScanFinished();

    public abstract void onScanCanceled();
}
