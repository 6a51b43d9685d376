/*
 * Callback invoked when the content scrolls up by a small distance.
 */
package com.tencent.yiya.view;

/** Told by YiyaContentScrollView when its content is scrolled up a little (YiyaMainView hides its logo). */
public interface ScrollCallback {
    void onScroll();
}
