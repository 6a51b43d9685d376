/*
 * Callback invoked when a link in a scene's answer is tapped.
 */
package com.tencent.yiya.view;

/** A scene told when a link of its answer (ChangeSmsListener) is tapped. */
public interface SceneViewCallback {
    void onClientClick();
}
