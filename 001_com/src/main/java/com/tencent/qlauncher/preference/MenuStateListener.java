/*
 * Callback interface with two int-only notifications: progress with state and slot, and a state
 * change with a kind.
 */
package com.tencent.qlauncher.preference;

/**
 * Told by VersionUpdateManager of the update download: its progress, and changes of its state.
 */
public interface MenuStateListener {
    void onDownloadUpdate(int progress, int state, int slot);

    void onUpdateStateChange(int state, int kind);
}
