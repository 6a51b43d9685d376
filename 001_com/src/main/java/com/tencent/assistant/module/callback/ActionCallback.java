package com.tencent.assistant.module.callback;

/**
 * A listener a module notifies (ObservableModule keeps them weakly).
 */
public interface ActionCallback {
}
