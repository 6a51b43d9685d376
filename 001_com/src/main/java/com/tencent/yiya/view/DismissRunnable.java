/*
 * Closes the music bar in a fixed order: drops its track-list popup, releases the music player
 * through the manager, then animates the bar away.
 */
package com.tencent.yiya.view;

/** The music bar's close button: stops the music and hides the bar with its list. */
final class DismissRunnable implements Runnable {
    private final YiyaMusicView view;

    DismissRunnable(YiyaMusicView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.removePopup();
        view.manager.releaseMusicPlayer();
        view.hideWithAnimation();
    }
}
