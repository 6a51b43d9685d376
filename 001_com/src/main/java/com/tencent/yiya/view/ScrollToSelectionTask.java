/*
 * Scrolls the compose view's list to the selected movie or video, picking the position by which
 * list is showing when the task runs.
 */
package com.tencent.yiya.view;

/** Scrolls a YiyaVidoMovieComposeView's list to the movie or video just expanded. */
final class ScrollToSelectionTask implements Runnable {
    private final YiyaVidoMovieComposeView owner;

    ScrollToSelectionTask(YiyaVidoMovieComposeView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int position = owner.showingMovies ? owner.selectedPosition : owner.selectedVideoPosition;
        // A negative position means nothing is selected, so no scroll happens.
        if (position >= 0) {
            owner.listView.smoothScrollToPosition(position);
        }
    }
}
