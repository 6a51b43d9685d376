package com.tencent.qlauncher.behavior.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Combines a hash key and a weak reference to a Java object.
 */
final class KeyedWeakReference extends WeakReference {
    Object key;

    public KeyedWeakReference(Object key, Object obj, ReferenceQueue queue) {
        super(obj, queue);
        this.key = key;
    }
}
