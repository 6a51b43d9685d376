/*
 * Declares the one notification ThemeManager.clear sends to the registered scene.
 */
package com.tencent.yiya.manager;

/** A scene with views on the panel (ThemeManager.register): told when the panel removes them. */
public interface SceneListener {
    void onViewRemove();
}
