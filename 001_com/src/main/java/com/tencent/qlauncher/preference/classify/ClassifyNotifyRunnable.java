/*
 * Delayed main-thread step from startClassify that registers the controller's shared ClassifyState
 * with the launcher manager as its classify listener.
 */
package com.tencent.qlauncher.preference.classify;

final class ClassifyNotifyRunnable implements Runnable {
    final ClassifyController owner;

    ClassifyNotifyRunnable(ClassifyController controller) {
        super();
        this.owner = controller;
    }

	@Override
    public final void run() {
        this.owner.launcherManager.setClassifyListener(this.owner.state);
    }
}
