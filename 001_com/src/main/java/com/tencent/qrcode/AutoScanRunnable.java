/*
 * Runs the step that starts the opening animations, unless the activity has paused in the
 * meantime.
 */
package com.tencent.qrcode;

/**
 * Opens the covers over the viewfinder (the top part slides up, the bottom part down); scanning is
 * shown once they are gone.
 */
final class AutoScanRunnable implements Runnable {

    private final CaptureActivity activity;

    AutoScanRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If paused, no animation starts, and decodeInProgress is cleared so a later run is not
        // blocked by the earlier flag.
        if (activity.paused) {
            activity.decodeInProgress = false;
            return;
        }
        activity.topLayout.startAnimation(activity.topExitAnimation);
        activity.bottomImageView.startAnimation(activity.bottomExitAnimation);
    }
}
