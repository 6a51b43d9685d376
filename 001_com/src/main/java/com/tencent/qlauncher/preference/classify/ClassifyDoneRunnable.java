/*
 * Main-thread step that ends a load pass by calling onClassifyComplete. It does nothing if the
 * task's callback is null or has been replaced on the controller.
 */
package com.tencent.qlauncher.preference.classify;

final class ClassifyDoneRunnable implements Runnable {
    final ClassifyLoadTask owner;

    ClassifyDoneRunnable(ClassifyLoadTask task) {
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

        this.owner.callback.onClassifyComplete();
    }
}
