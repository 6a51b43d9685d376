/*
 * Switches the memory view's icon to state 1, but only while the icon reports that it is running;
 * otherwise it does nothing.
 */
package com.tencent.qlauncher.widget.v2;

final class MemoryAnimRunnable implements Runnable
{
    public final void run() {
        if (this.memoryView.mMemoryIcon.isRunning()) {
            this.memoryView.mMemoryIcon.setState(1);
        }
    }
    
    MemoryAnimRunnable(final LauncherMemoryView memoryView) {
        super();
        this.memoryView = memoryView;
    }
    
    final LauncherMemoryView memoryView;
}
