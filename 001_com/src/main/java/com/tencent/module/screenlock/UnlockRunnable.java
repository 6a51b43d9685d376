/*
 * Closes the lock screen by finishing LockActivity when this posted step runs.
 */
package com.tencent.module.screenlock;

/** The unlock step, posted after the window took FLAG_DISMISS_KEYGUARD: the lock screen closes. */
final class UnlockRunnable implements Runnable {
    private final LockActivity activity;

    UnlockRunnable(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
