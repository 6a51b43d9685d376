/*
 * Main-thread step posted at the start of a load pass. It reports the controller's mode, read when
 * it runs, through onClassifyTypeChanged, and skips a null or replaced callback.
 */
package com.tencent.qlauncher.preference.classify;

final class ClassifyModeRunnable implements Runnable {
    final ClassifyLoadTask owner;

    ClassifyModeRunnable(ClassifyLoadTask task) {
        super();
        this.owner = task;
    }

	@Override
    public final void run() {
        if(this.owner.callback == null) {
            return;
        }

        if(this.owner.callback != this.owner.owner.getCallback()) {
            return;
        }

        this.owner.callback.onClassifyTypeChanged(this.owner.owner.mode);
    }
}
