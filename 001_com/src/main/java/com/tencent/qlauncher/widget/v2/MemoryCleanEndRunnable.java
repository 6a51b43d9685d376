/*
 * Returns the memory icon to state 0 after a clean animation, and schedules a view refresh only if
 * the icon is still running after that reset.
 */
package com.tencent.qlauncher.widget.v2;

final class MemoryCleanEndRunnable implements Runnable
{
    public final void run() {
        this.callback.memoryView.mMemoryIcon.setState(0);
        if (this.callback.memoryView.mMemoryIcon.isRunning()) {
            this.callback.memoryView.scheduleRefresh();
        }
    }
    
    MemoryCleanEndRunnable(final MemoryViewCleanCallback callback) {
        super();
        this.callback = callback;
    }
    
    final MemoryViewCleanCallback callback;
}
