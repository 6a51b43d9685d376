/*
 * Receives the package name and the caller's holder map when a tracked package event arrives.
 */
package com.tencent.wehome.component.opt.utils;

import java.util.Map;

/** Told when a tracked package has been installed (or removed), with the holder given to track. */
public interface OptResultCallback {
    void onResult(String packageName, Map holder);
}
