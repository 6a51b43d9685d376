/*
 * Last runnable a load pass posts. It calls setCurrentScreen(2, false) on the task's callback, but
 * only while that callback is non-null and still the controller's current one.
 */
package com.tencent.qlauncher.preference.classify;

final class ClassifyStartedRunnable implements Runnable {
    final ClassifyLoadTask owner;

    ClassifyStartedRunnable(ClassifyLoadTask task) {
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

        this.owner.callback.setCurrentScreen(2, false);
    }
}
