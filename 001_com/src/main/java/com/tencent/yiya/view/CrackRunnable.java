/*
 * Defers a YiyaCurseCrackFragment's playCrackEffect call until the runnable is posted and run, not
 * when it is built.
 */
package com.tencent.yiya.view;

/** Plays the cracked-egg effect of its fragment once the fragment's view is attached. */
final class CrackRunnable implements Runnable {
    private final YiyaCurseCrackFragment fragment;

    CrackRunnable(YiyaCurseCrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.playCrackEffect();
    }
}
