/*
 * A Runnable that shows frame 0 of a FramesImageView.
 */
package com.tencent.qlauncher.widget.v2;

/** Shows the first frame as soon as FrameLoadTask2 has decoded it. */
final class FirstFrameRunnable implements Runnable {
    final FrameLoadTask2 task;
    private final FramesImageView view;

    FirstFrameRunnable(FrameLoadTask2 task, FramesImageView view) {
        this.task = task;
        this.view = view;
    }

    @Override
    public final void run() {
        // showFrame ignores the call if no frame has been decoded yet.
        view.showFrame(0);
    }
}
