/*
 * A single callback, passed the very task whose deadline passed.
 */
package com.tencent.qlauncher.common;

/** Told by a DelayedTask once its latest deadline has passed. */
public interface DelayedListener {
    void onDelayReached(DelayedTask task);
}
