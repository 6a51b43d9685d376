/*
 * Single-method callback for being told that setting the default succeeded.
 */
package com.tencent.qlauncher.resolver;

public interface SetDefaultListener {
    void notifySetDefaultSuccess();
}
