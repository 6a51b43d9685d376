/*
 * A fixed-size, thread-safe list of strings that keeps the newest entries.
 */
package com.tencent.tms.util;

import java.util.Iterator;
import java.util.LinkedList;

/** A list that keeps only its last max entries: adding beyond that drops the oldest. */
public class BoundedList implements Iterable<String> {

    private final int max;
    private final LinkedList<String> items = new LinkedList<String>();

    /**
     * max must not be negative: with max -1 the loop in add empties the list and then removeFirst
     * throws NoSuchElementException.
     */
    public BoundedList(int max) {
        this.max = max;
    }

    public synchronized void add(String item) {
        items.add(item);
        // The new item is appended first, so the overflow falls on the oldest; with max 3, adding
        // a, b, c, d leaves b, c, d.
        while (items.size() > max) {
            items.removeFirst();
        }
    }

    public synchronized int size() {
        return items.size();
    }

    /** Iterates over a copy, so adding while iterating is safe. */
    @Override
    public synchronized Iterator<String> iterator() {
        // The copy is made under the lock, so the iteration sees one consistent snapshot.
        return new LinkedList<String>(items).iterator();
    }
}
