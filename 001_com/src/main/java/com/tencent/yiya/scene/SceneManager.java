/*
 * Maps scene numbers to handlers and routes each answer to one of them. A static table built once
 * from the handler classes' @SceneId holds one factory per scene. Each manager instance makes a
 * handler the first time its scene comes up and keeps it until reset. The last handler that got an
 * answer becomes current, and pause, stop and back presses go to it alone. Hiding and reset reach
 * every handler made so far. All state changes happen under the instance lock.
 */
package com.tencent.yiya.scene;

import TIRI.YiyaRsp;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.scene.impl.YiyaAlarmSceneHandler;
import com.tencent.yiya.scene.impl.YiyaAppSceneHandler;
import com.tencent.yiya.scene.impl.YiyaBrowserSceneHandler;
import com.tencent.yiya.scene.impl.YiyaCallSceneHandler;
import com.tencent.yiya.scene.impl.YiyaEggsSceneHandler;
import com.tencent.yiya.scene.impl.YiyaFAQSceneHandler;
import com.tencent.yiya.scene.impl.YiyaFoodSceneHandler;
import com.tencent.yiya.scene.impl.YiyaGreetingTipSceneHandler;
import com.tencent.yiya.scene.impl.YiyaHotNewsSceneHandler;
import com.tencent.yiya.scene.impl.YiyaInstructSceneHandler;
import com.tencent.yiya.scene.impl.YiyaMapSceneHandler;
import com.tencent.yiya.scene.impl.YiyaMessageSceneHandler;
import com.tencent.yiya.scene.impl.YiyaMovieSceneHandler;
import com.tencent.yiya.scene.impl.YiyaSettingSceneHandler;
import com.tencent.yiya.scene.impl.YiyaTrainInfoSceneHandler;
import com.tencent.yiya.scene.impl.YiyaTvSearchSceneHandler;
import com.tencent.yiya.scene.impl.YiyaVideoSceneHandler;
import com.tencent.yiya.scene.impl.YiyaWeatherSceneHandler;
import com.tencent.yiya.scene.impl.YiyaWebSearchHandler;

/**
 * Hands each answer to the handler of its scene. The handlers are listed here and made on first
 * use (with the manager); each says its scene with @SceneId. An answer of a scene no handler
 * takes is shown as the assistant's plain answer.
 */
public final class SceneManager {
    /** Makes a scene's handler for the manager. */
    private interface Factory {
        SceneHandler create(YiyaManager manager);
    }

    /**
     * Scene number to factory; filled once by the static block and only read afterwards.
     */
    private static final SparseArray<Factory> FACTORIES = new SparseArray<Factory>();

    static {
        // Every listed class must carry @SceneId; if two share a scene number, the later put
        // replaces the earlier factory.
        add(YiyaCallSceneHandler.class, YiyaCallSceneHandler::new);
        add(YiyaMessageSceneHandler.class, YiyaMessageSceneHandler::new);
        add(YiyaWeatherSceneHandler.class, YiyaWeatherSceneHandler::new);
        add(YiyaAppSceneHandler.class, YiyaAppSceneHandler::new);
        add(YiyaBrowserSceneHandler.class, YiyaBrowserSceneHandler::new);
        add(YiyaInstructSceneHandler.class, YiyaInstructSceneHandler::new);
        add(YiyaSettingSceneHandler.class, YiyaSettingSceneHandler::new);
        add(YiyaFAQSceneHandler.class, YiyaFAQSceneHandler::new);
        add(YiyaFoodSceneHandler.class, YiyaFoodSceneHandler::new);
        add(YiyaTrainInfoSceneHandler.class, YiyaTrainInfoSceneHandler::new);
        add(YiyaTvSearchSceneHandler.class, YiyaTvSearchSceneHandler::new);
        add(YiyaMapSceneHandler.class, YiyaMapSceneHandler::new);
        add(YiyaMovieSceneHandler.class, YiyaMovieSceneHandler::new);
        add(YiyaEggsSceneHandler.class, YiyaEggsSceneHandler::new);
        add(YiyaVideoSceneHandler.class, YiyaVideoSceneHandler::new);
        add(YiyaHotNewsSceneHandler.class, YiyaHotNewsSceneHandler::new);
        add(YiyaGreetingTipSceneHandler.class, YiyaGreetingTipSceneHandler::new);
        add(YiyaWebSearchHandler.class, YiyaWebSearchHandler::new);
        add(YiyaAlarmSceneHandler.class, YiyaAlarmSceneHandler::new);
    }

    private static void add(Class<? extends SceneHandler> c, Factory factory) {
        SceneId id = c.getAnnotation(SceneId.class);
        // @SceneId(value = 30) leaves id() at 0, so the key is 30; @SceneId(id = 5, value = 7)
        // gives 5. A scene numbered 0 can't be given through id.
        FACTORIES.put(id.id() != 0 ? id.id() : id.value(), factory);
    }

    /**
     * Handlers made so far for this manager, by scene; one instance per scene until reset.
     */
    private final SparseArray<SceneHandler> handlers = new SparseArray<SceneHandler>();
    /**
     * The handler that got the latest answer; it is the target of pause, stop and back presses.
     */
    private SceneHandler current;

    /** The handler of the scene, made on first use; null when no handler takes the scene. */
    public synchronized SceneHandler getHandler(int scene, YiyaManager manager) {
        SceneHandler h = handlers.get(scene);
        if (h == null) {
            // Scenes with no factory are not cached, so each such answer looks the table up again
            // and getHandler returns null.
            Factory factory = FACTORIES.get(scene);
            if (factory != null) {
                h = factory.create(manager);
                handlers.put(scene, h);
            }
        }
        return h;
    }

    /**
     * getHandler takes the lock, but handleScene runs outside it, so a slow handler doesn't block
     * pause, hide or back presses.
     */
    public void handleResponse(int code, int type, int scene, YiyaRsp rsp, YiyaManager manager) {
        SceneHandler h = getHandler(scene, manager);
        if (h == null) {
            // With no handler and an empty print string, the answer shows nothing at all.
            if (!TextUtils.isEmpty(rsp.sPrintStr)) {
                manager.getChatManager().showAnswerOnMain(rsp.sPrintStr, rsp.sReadStr);
            }
            return;
        }
        synchronized (this) {
            // current is set before handleScene runs, so a back press during handling already
            // reaches the new handler.
            current = h;
        }
        h.handleScene(code, type, rsp);
    }

    public synchronized void pause() {
        if (current != null) {
            current.onPause();
        }
    }

    /**
     * Reaches every handler made so far, not only the current one.
     */
    public synchronized void onHide() {
        for (int i = 0; i < handlers.size(); i++) {
            handlers.valueAt(i).onYiyaHide();
        }
    }

    public synchronized void stop() {
        pause();
    }

    /**
     * False when no answer has been handled yet, or after reset, so the back press falls through
     * to the caller.
     */
    public synchronized boolean onBackPressed() {
        return current != null && current.onBackPressed();
    }

    /** Drops every handler (each is told), so the next answers get new ones. */
    public synchronized void reset() {
        for (int i = 0; i < handlers.size(); i++) {
            handlers.valueAt(i).onDestory();
        }
        // Clearing after the loop ensures each handler gets onDestory once; current is dropped as
        // well, so no destroyed handler gets later calls.
        handlers.clear();
        current = null;
    }
}
