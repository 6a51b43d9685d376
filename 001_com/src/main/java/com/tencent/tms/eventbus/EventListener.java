/*
 * Callback interface a listener implements to receive an event's argument array.
 */
package com.tencent.tms.eventbus;

/** Receives the arguments of an event sent to it through EventBus. */
public interface EventListener {
    void onEvent(Object[] args);
}
