/*
 * Cancels the toast that TouchToolsHelper shares, whenever it is run.
 */
package com.tencent.qlauncher.lite.touchtools.util;

final class CancelRunnable implements Runnable {
    public final void run() {
        TouchToolsHelper.toast.cancel();
    }
}
