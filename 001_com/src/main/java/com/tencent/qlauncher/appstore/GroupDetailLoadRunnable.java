/*
 * Works like the topic version but for the category fragment: when run, it starts the first load
 * of the page the fragment holds at that moment.
 */
package com.tencent.qlauncher.appstore;

/**
 * Loads the category page's first apps once the page is shown.
 */
final class GroupDetailLoadRunnable implements Runnable {
    private final AppGroupDetailFragment fragment;

    GroupDetailLoadRunnable(AppGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.page.startFirstLoad();
    }
}
