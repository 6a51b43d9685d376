/*
 * A Runnable that, when run, asks the owning DesktopQuickSwitch's adapter to refresh the switch
 * state at index 2, keeping no state beyond its owner.
 */
package com.tencent.qlauncher.preference;

/**
 * Shows the mobile data switch again shortly after it was toggled, once the new state reads back.
 */
final class RefreshDelayRunnable implements Runnable {
    final DesktopQuickSwitch owner;

    RefreshDelayRunnable(DesktopQuickSwitch owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.switchAdapter.refreshState(2);
    }
}
