/*
 * Callback told when the splash screen has finished or was skipped.
 */
package com.tencent.qlauncher.home;

public interface SplashListener {
    void onFinished();
}
