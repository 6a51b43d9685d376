/*
 * Chooses the thread YiyaEventDispatcher posts to.
 */
package com.tencent.yiya.common;

/** Where YiyaEventDispatcher runs a listener: on its one background thread, or the main thread. */
public enum DispatchMode {
    SINGLE, MAIN
}
