/*
 * Receives an event's arguments on the thread the dispatcher chose.
 */
package com.tencent.yiya.common;

/** Takes an event of YiyaEventDispatcher; args[0] is the event's number. */
public interface YiyaEventListener {
    void onEvent(Object[] args);
}
