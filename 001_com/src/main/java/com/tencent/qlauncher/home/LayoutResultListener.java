/*
 * Reports an error code with a component's package and class name.
 */
package com.tencent.qlauncher.home;

public interface LayoutResultListener {
    void onResult(int errCode, String packageName, String className);
}
