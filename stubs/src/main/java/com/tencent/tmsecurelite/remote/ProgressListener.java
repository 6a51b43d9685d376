// Stand-in for the security app's client SDK (com.tencent.tmsecurelite), which no registry serves;
// written from the launcher's rubbish clean (qlauncher.clean.CleanTask).
package com.tencent.tmsecurelite.remote;

/** Follows a clean: its start, the bytes freed so far with the progress in percent, its end. */
public interface ProgressListener {

    void onStart();

    void onProgress(long cleanedSize, int progress);

    void onFinished();
}
