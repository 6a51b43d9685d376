/*
 * SparseArray whose mutating overrides each run while holding a lock on a private object, while
 * reads, clone and toString call straight through without taking it. Because it extends the raw
 * SparseArray, keys are ints and values are plain Objects, so callers cast what they read.
 */
package com.tencent.qlauncher.widget.v2;

import android.util.SparseArray;

public final class SynchronizedSparseArray extends SparseArray
{
    public SynchronizedSparseArray() {
        super();
        // Each overridden mutator synchronizes on this object, so two calls to those mutators
        // never run inside SparseArray at the same time.
        this.lock = new Object();
    }
    
    public final void append(final int n, final Object o) {
        synchronized (this.lock) {
            super.append(n, o);
        }
    }
    
    public final void clear() {
        synchronized (this.lock) {
            super.clear();
        }
    }
    
    public final SparseArray clone() {
        return super.clone();
    }
    
    public final void delete(final int n) {
        synchronized (this.lock) {
            super.delete(n);
        }
    }
    
    public final Object get(final int n) {
        // Reads do not take the lock, so a read can run at the same time as a locked write.
        return super.get(n);
    }
    
    public final Object get(final int n, final Object o) {
        return super.get(n, o);
    }
    
    public final int indexOfKey(final int n) {
        return super.indexOfKey(n);
    }
    
    public final int indexOfValue(final Object o) {
        return super.indexOfValue(o);
    }
    
    public final int keyAt(final int n) {
        return super.keyAt(n);
    }
    
    public final void put(final int n, final Object o) {
        synchronized (this.lock) {
            super.put(n, o);
        }
    }
    
    public final void remove(final int n) {
        synchronized (this.lock) {
            super.remove(n);
        }
    }
    
    public final void removeAt(final int n) {
        synchronized (this.lock) {
            super.removeAt(n);
        }
    }
    
    public final void setValueAt(final int n, final Object o) {
        synchronized (this.lock) {
            super.setValueAt(n, o);
        }
    }
    
    public final int size() {
        return super.size();
    }
    
    public final String toString() {
        return super.toString();
    }
    
    public final Object valueAt(final int n) {
        return super.valueAt(n);
    }
    
    Object lock;
}
