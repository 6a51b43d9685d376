/*
 * Counter shared across threads through an AtomicInteger. It yields 1, 2, 3 and so on, and never
 * returns zero or a negative number.
 */
package com.tencent.assistant.protocol;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out positive sequence numbers, one after the other.
 */
public final class SeqGenerator {
    private final AtomicInteger last = new AtomicInteger(0);

    public int next() {
        int seq = last.incrementAndGet();
        // Past Integer.MAX_VALUE the increment wraps to Integer.MIN_VALUE. The counter is then
        // reset to 1 and 1 is returned.
        if (seq <= 0) {
            last.compareAndSet(seq, 1);
            seq = 1;
        }
        return seq;
    }
}
