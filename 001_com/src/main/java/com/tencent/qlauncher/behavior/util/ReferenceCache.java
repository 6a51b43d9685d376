/*
 * Maps keys to values through KeyedWeakReference objects registered on one queue, so the key of a
 * collected value can be found and removed. Both synchronized entry points purge such keys first.
 */
package com.tencent.qlauncher.behavior.util;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

/**
 * Cache whose values are weakly referenced and can be reclaimed.
 */
public final class ReferenceCache {
    private final HashMap map = new HashMap();
    private ReferenceQueue queue = new ReferenceQueue();

    // called on every access, so this should be fast
    private void expungeStaleEntries() {
        Object obj;
        while ((obj = queue.poll()) != null) {
            KeyedWeakReference ref = (KeyedWeakReference) obj;
            map.remove(ref.key);
        }
    }

    public synchronized Object put(Object key, Object obj) {
        expungeStaleEntries();
        KeyedWeakReference ref = new KeyedWeakReference(key, obj, queue);
        ref = (KeyedWeakReference) map.put(key, ref);
        // Returns the value replaced for this key, or null when there was none or it was already
        // collected.
        return ref == null ? null : ref.get();
    }

    public synchronized Object get(Object key) {
        expungeStaleEntries();
        KeyedWeakReference ref = (KeyedWeakReference) map.get(key);
        return ref == null ? null : ref.get();
    }

}
