/*
 * A self-reposting timer that hides a YiyaMusicView; the step field records whether the first wait
 * has passed.
 */
package com.tencent.yiya.view;

/**
 * Posted when the music bar shows: step 0 waits, the next step hides the bar unless it is
 * playing (then it waits again). The bar's cancelAutoHide sets the step back to 0.
 */
final class AutoHideRunnable implements Runnable {
    private static final long HIDE_DELAY_MS = 5000;
    private final YiyaMusicView view;
    private int step;

    AutoHideRunnable(YiyaMusicView view) {
        this.view = view;
    }

    void setStep(int step) {
        this.step = step;
    }

    @Override
    public void run() {
        // A run at step 0, or while music plays, only posts itself again, so the bar hides at
        // least 5 s after the last reset and never while playing.
        if (step == 0 || view.isPlaying()) {
            step = 1;
            view.postDelayed(this, HIDE_DELAY_MS);
            return;
        }
        // Resetting to 0 before hiding makes a later post start with a full wait.
        step = 0;
        view.hideWithAnimation();
    }
}
