/*
 * Takes the same step as the other runnables, playNextFrame, but runs once the egg view is
 * attached.
 */
package com.tencent.qlauncher.easteregg;

/** Starts the egg moving once it is attached and laid out. */
final class ViewAttachRunnable implements Runnable {
    final EasterEggView view;

    ViewAttachRunnable(EasterEggView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.playNextFrame();
    }
}
