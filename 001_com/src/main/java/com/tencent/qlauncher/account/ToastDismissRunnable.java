/*
 * Cancels the shared AccountLoginHelper toast; showToast schedules this 2000 ms after showing it.
 */
package com.tencent.qlauncher.account;

final class ToastDismissRunnable implements Runnable {
    public final void run() {
      AccountLoginHelper.toast.cancel();
    }
}
