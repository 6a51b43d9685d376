/*
 * The calls SceneManager makes on a scene handler: one per answer, plus pause, hide, back-press
 * and destroy events.
 */
package com.tencent.yiya.scene;

import TIRI.YiyaRsp;

/** A scene handler as the scene manager drives it. */
public interface YiyaSceneCallback {
    /** An answer of the handler's scene: the request's code and type, and the answer. */
    void handleScene(int code, int type, YiyaRsp rsp);

    void onPause();

    void onDestory();

    boolean onBackPressed();

    void onYiyaHide();
}
