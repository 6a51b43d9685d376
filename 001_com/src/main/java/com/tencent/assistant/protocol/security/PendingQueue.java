/*
 * Keeps waiting request batches in a FIFO linked list guarded by the instance lock, and each add
 * also sweeps out expired entries. Expired entries are collected inside the lock but reported
 * after it is released, so the listener runs without the queue's lock held.
 */
package com.tencent.assistant.protocol.security;

import com.tencent.assistant.protocol.environment.EnvironmentRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Requests that wait for a ticket, oldest first. Each add first takes out those that waited
 * longer than the pending timeout and hands them to the listener as failed.
 */
public final class PendingQueue {

    private final LinkedList<PendingRequest> queue = new LinkedList<PendingRequest>();
    private PendingListener listener;

    public void setTimeOutRequestClearListener(PendingListener listener) {
        this.listener = listener;
    }

    /** reason: 1 queued before auth, 2 refused for the ticket. */
    public void add(PendingRequest request, byte reason) {
        List<PendingRequest> expired = new ArrayList<PendingRequest>();
        synchronized (this) {
            // The pending timeout is in seconds. For example, 30 gives a limit of 30,000 ms, and
            // an entry created 30,000 ms ago or earlier expires.
            long limit = EnvironmentRegistry.getInstance().getPendingTimeout() * 1000L;
            long now = System.currentTimeMillis();
            for (Iterator<PendingRequest> it = queue.iterator(); it.hasNext();) {
                PendingRequest waiting = it.next();
                if (now - waiting.createTime >= limit) {
                    it.remove();
                    expired.add(waiting);
                }
            }
            // A null request still runs the sweep, so a call with null only clears out expired
            // entries.
            if (request != null) {
                queue.add(request);
            }
        }
        if (!expired.isEmpty() && listener != null) {
            listener.onBatchFailed(expired);
        }
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized PendingRequest remove() {
        // Returns null on an empty queue instead of throwing, as removeFirst alone would.
        return queue.isEmpty() ? null : queue.removeFirst();
    }
}
