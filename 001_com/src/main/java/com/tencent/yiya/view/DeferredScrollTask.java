/*
 * Scrolls the movie list to the expanded entry of whichever tab is active, reading the position
 * only when run so the latest expansion is used.
 */
package com.tencent.yiya.view;

/** Scrolls a YiyaMovieListView's list to the movie just expanded (posted after its detail is added). */
final class DeferredScrollTask implements Runnable {
    private final YiyaMovieListView owner;

    DeferredScrollTask(YiyaMovieListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int position = owner.isNowTab ? owner.expandedNowPosition : owner.expandedWillPosition;
        // A negative position means nothing is expanded, so no scroll happens.
        if (position >= 0) {
            owner.movieList.smoothScrollToPosition(position);
        }
    }
}
