/*
 * Posting contract shared by the bus's posters; EventBus always passes zero delay.
 */
package com.tencent.tms.eventbus;

/** Delivers an event (its target and arguments) on the poster's thread. */
interface EventPoster {
    void post(Object target, Object[] args, long delay);
}
