/*
 * Holds the next step back until the GIF is done; the runnable only calls playNextFrame on its
 * view.
 */
package com.tencent.qlauncher.easteregg;

/** After a GIF has played through, the egg goes on to its next point. */
final class ViewPostRunnable implements Runnable {
    final EasterEggView view;

    ViewPostRunnable(EasterEggView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.playNextFrame();
    }
}
