/*
 * Callback that receives the new screen count when the page setup changes.
 */
package com.tencent.settings;

public interface PageChangeListener {
    void onPageChanged(int screenCount);
}
