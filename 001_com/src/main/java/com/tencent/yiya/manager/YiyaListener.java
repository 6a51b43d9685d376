/*
 * Callback interface fired once the assistant panel is shown.
 */
package com.tencent.yiya.manager;

/** Told when the assistant panel has come up. */
public interface YiyaListener {
    void onPostShow();
}
