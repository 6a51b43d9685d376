/*
 * Common base for classify worker tasks. It holds the controller and the callback captured at
 * creation, which the runnables compare with the controller's current callback.
 */
package com.tencent.qlauncher.preference.classify;

public abstract class ClassifyTask
    implements Runnable {
    final ClassifyController controller;
    protected ClassifyCallback callback;

    public ClassifyTask(ClassifyController controller, ClassifyCallback callback) {
        super();
        this.controller = controller;
        this.callback = callback;
    }
}
