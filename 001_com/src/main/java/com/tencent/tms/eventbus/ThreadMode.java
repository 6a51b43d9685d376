/*
 * Three constants that pick the delivery thread; the enum itself holds no logic.
 */
package com.tencent.tms.eventbus;

/**
 * Where EventBus delivers an event: MAIN on the main thread, SINGLE on one background handler
 * thread (or at once when sent off the main thread), ASYNC on the shared executor, in order.
 */
public enum ThreadMode {
    MAIN, SINGLE, ASYNC
}
