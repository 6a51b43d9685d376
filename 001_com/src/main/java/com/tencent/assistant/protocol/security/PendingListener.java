/*
 * PendingQueue.add calls it with the expired requests outside its lock, at most once per add.
 */
package com.tencent.assistant.protocol.security;

import java.util.List;

/**
 * Told of the waiting requests that waited too long.
 */
public interface PendingListener {
    void onBatchFailed(List list);
}
