/*
 * Frame loop of the snap animation, run through the view's handler.
 */
package com.tencent.qlauncher.lite.touchtools;

final class MoveStepRunnable
        implements Runnable {
    final TouchFloatView owner;

    MoveStepRunnable(TouchFloatView view) {
        this.owner = view;
    }

    @Override
    public final void run() {
        try {
            // It reposts itself 1 ms ahead before calling animateStep, so the removeCallbacks in
            // stopAnimation removes that new post and ends the loop.
            this.owner.handler.postDelayed(this, 1L);
            this.owner.animateStep();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
