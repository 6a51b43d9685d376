/*
 * Background task that starts a scan through the manager's scanner. It returns true on success. A
 * missing scanner or a RemoteException returns false and schedules message 3, carrying the
 * autoScan flag, on the manager's handler a second later.
 */
package com.tencent.qlauncher.clean;

import android.os.RemoteException;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * Starts the security app's rubbish scan; results come to a ScanCallback. While the scanner is
 * not bound yet (or the call fails), message 3 asks for another try a second later.
 */
final class CleanScanTask extends AsyncTaskCompat {

    final CleanOptimizeManager manager;
    final boolean autoScan;

    CleanScanTask(CleanOptimizeManager manager, boolean autoScan) {
        this.manager = manager;
        this.autoScan = autoScan;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean started = false;
        if (manager.scanner != null) {
            try {
                // The paths are cleared just before the start, so a start that throws has still
                // emptied them; a missing scanner leaves them as they were.
                manager.cleanResult.paths.clear();
                manager.scanner.startScan(new ScanCallback(this));
                started = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (!started) {
            // The boxed autoScan travels in the message, so the retry keeps the kind of scan that
            // was asked for.
            manager.handler.sendMessageDelayed(manager.handler.obtainMessage(3, Boolean.valueOf(autoScan)), 1000L);
        }
        return Boolean.valueOf(started);
    }

    @Override
    protected final void onPostExecute(Object result) {
    }
}
