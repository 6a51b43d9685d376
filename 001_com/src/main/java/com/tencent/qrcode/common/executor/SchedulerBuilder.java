/*
 * Each build call returns a new Scheduler; none is cached.
 */
package com.tencent.qrcode.common.executor;

/**
 * Makes the Scheduler.
 */
public final class SchedulerBuilder {

    public Scheduler build() {
        return new Scheduler();
    }
}
