/*
 * Callback pair for locking and unlocking scrolling, implemented here by ScrollLockAdapter.
 */
package com.tencent.settings.fragment;

public interface ScrollLockListener {
    public void onScrollLock();

    public void onScrollUnlock();
}
