/*
 * A Runnable, so the first load can be posted and run later; it reads the fragment's page only
 * when it runs.
 */
package com.tencent.qlauncher.appstore;

/**
 * Loads the topic or banner page's first apps once the page is shown.
 */
final class DelayedShowTask implements Runnable {
    private final AppTopicDetailFragment fragment;

    DelayedShowTask(AppTopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.detailPage.startFirstLoad();
    }
}
