package com.tencent.yiya.scene;

import TIRI.YiyaRsp;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.yiya.manager.YiyaManager;

import qrom.component.log.QRomLog;

/**
 * Hands each answer to the handler of its scene. The handlers are named here and made on first
 * use (with the manager); each says its scene with @SceneId. An answer of a scene no handler
 * takes is shown as the assistant's plain answer.
 */
public final class SceneManager {
    private static final String PACKAGE = "com.tencent.yiya.scene.impl.";
    private static final String[] HANDLERS = {
        "YiyaCallSceneHandler", "YiyaMessageSceneHandler", "YiyaWeatherSceneHandler", "YiyaAppSceneHandler",
        "YiyaBrowserSceneHandler", "YiyaInstructSceneHandler", "YiyaSettingSceneHandler", "YiyaFAQSceneHandler",
        "YiyaFoodSceneHandler", "YiyaTrainInfoSceneHandler", "YiyaTvSearchSceneHandler", "YiyaMapSceneHandler",
        "YiyaMovieSceneHandler", "YiyaEggsSceneHandler", "YiyaVideoSceneHandler", "YiyaHotNewsSceneHandler",
        "YiyaGreetingTipSceneHandler", "YiyaWebSearchHandler", "YiyaAlarmSceneHandler",
    };

    private SparseArray<Class<?>> classes;
    private final SparseArray<SceneHandler> handlers = new SparseArray<SceneHandler>();
    private SceneHandler current;

    private synchronized SparseArray<Class<?>> classes() {
        if (classes == null) {
            classes = new SparseArray<Class<?>>();
            for (String name : HANDLERS) {
                try {
                    Class<?> c = Class.forName(PACKAGE + name);
                    SceneId id = c.getAnnotation(SceneId.class);
                    if (id != null) {
                        classes.put(id.id() != 0 ? id.id() : id.value(), c);
                    }
                } catch (ClassNotFoundException e) {
                    QRomLog.d("SceneManager", "no handler " + name);
                }
            }
        }
        return classes;
    }

    /** The handler of the scene, made on first use; null when no handler takes the scene. */
    public synchronized SceneHandler getHandler(int scene, YiyaManager manager) {
        SceneHandler h = handlers.get(scene);
        if (h == null) {
            Class<?> c = classes().get(scene);
            if (c != null) {
                try {
                    h = (SceneHandler) c.getConstructor(YiyaManager.class).newInstance(manager);
                    handlers.put(scene, h);
                } catch (ReflectiveOperationException e) {
                    QRomLog.e("SceneManager", e);
                }
            }
        }
        return h;
    }

    public void handleResponse(int code, int type, int scene, YiyaRsp rsp, YiyaManager manager) {
        SceneHandler h = getHandler(scene, manager);
        if (h == null) {
            if (!TextUtils.isEmpty(rsp.sPrintStr)) {
                manager.getChatManager().showAnswerOnMain(rsp.sPrintStr, rsp.sReadStr);
            }
            return;
        }
        synchronized (this) {
            current = h;
        }
        h.handleScene(code, type, rsp);
    }

    public synchronized void pause() {
        if (current != null) {
            current.onPause();
        }
    }

    public synchronized void onHide() {
        for (int i = 0; i < handlers.size(); i++) {
            handlers.valueAt(i).onYiyaHide();
        }
    }

    public synchronized void stop() {
        pause();
    }

    public synchronized boolean onBackPressed() {
        return current != null && current.onBackPressed();
    }

    /** Drops every handler (each is told), so the next answers get new ones. */
    public synchronized void reset() {
        for (int i = 0; i < handlers.size(); i++) {
            handlers.valueAt(i).onDestory();
        }
        handlers.clear();
        current = null;
    }
}
