/*
 * Lets an inner view switch off the outer scroll view's touch interception while it handles a
 * drag, then switch it back on.
 */
package com.tencent.yiya.view;

/**
 * The assistant's scrolling content (YiyaContentScrollView) as the lists and text fields inside it
 * see it: while an inner view takes a drag the content stops intercepting touches, and takes them
 * again when the inner view is done (its edge reached, its scroll ended).
 */
public interface ScrollListener {
    void disableIntercept();

    void enableIntercept();
}
