/*
 * Callback interface with three notifications: the first two carry a FeedbackMessage, the
 * new-reply one carries nothing.
 */
package com.tencent.qlauncher.preference;

/**
 * Told by FeedbackManager of server results: a reply to show on the detail page, a message that
 * was sent, and new replies fetched.
 */
public interface FeedbackListener {
    void notifyRefreshDetail(FeedbackMessage message);

    void notifyFeedFinish(FeedbackMessage message);

    void notifyNewReply();
}
