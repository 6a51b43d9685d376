/*
 * Callback with a single no-argument notification that loading has finished.
 */
package com.tencent.qlauncher.beautify;

public interface BeautifyLoadCallback {

    void onLoadFinished();
}
