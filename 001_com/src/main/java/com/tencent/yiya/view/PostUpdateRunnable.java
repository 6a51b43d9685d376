/*
 * Callback invoked after each scroll of the content view.
 */
package com.tencent.yiya.view;

/** Told by YiyaContentScrollView each time its content scrolls. */
public interface PostUpdateRunnable {
    void onContentScrolled();
}
