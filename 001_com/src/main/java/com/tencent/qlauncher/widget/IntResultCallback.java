/*
 * Callback that receives a single int result from an operation.
 */
package com.tencent.qlauncher.widget;

public interface IntResultCallback {
    void onResult(int result);
}
