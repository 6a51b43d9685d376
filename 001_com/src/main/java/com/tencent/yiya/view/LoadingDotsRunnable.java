/*
 * Animates a pressed setting row's title by appending a cycling count of dots every 400 ms.
 */
package com.tencent.yiya.view;

/**
 * Posted on a highlighted setting row: shows the title followed by 0 to 3 dots, one more each
 * step, for as long as the row stays highlighted.
 */
final class LoadingDotsRunnable implements Runnable {
    private static final long STEP_MS = 400;
    private final YiyaSettingView view;

    LoadingDotsRunnable(YiyaSettingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Rescheduling stops once the row is no longer pressed or has no title view.
        if (!view.pressed || view.titleView == null) {
            return;
        }
        // pressOffset cycles 1, 2, 3, 0: from 2 the next step shows the title plus 3 dots, then
        // the bare title.
        view.pressOffset = (view.pressOffset + 1) % 4;
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < view.pressOffset; i++) {
            dots.append('.');
        }
        // Resetting the text before appending keeps the dots from piling up across steps.
        view.titleView.setText(view.text);
        view.titleView.append(dots);
        view.postDelayed(this, STEP_MS);
    }
}
