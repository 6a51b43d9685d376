/*
 * Defers the stage's first move until layout has run. It simply calls playNextFrame on the view it
 * holds.
 */
package com.tencent.qlauncher.easteregg;

/** Starts a newly shown stage moving once it is laid out. */
final class ShowStageRunnable implements Runnable {
    final EasterEggView view;

    ShowStageRunnable(EasterEggView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.playNextFrame();
    }
}
