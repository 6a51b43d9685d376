/*
 * A Queue over a LinkedList that keeps only the newest items. add, offer and addAll append at the
 * tail, then drop items from the head until the size is within maxSize, which the constructor sets
 * to 100. Every other operation passes straight to the list.
 */
package com.tencent.tms.eventbus;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public final class BoundedQueue implements Iterable, Queue {
	private final LinkedList items = new LinkedList();
	private final int maxSize;

	public BoundedQueue(int maxSize) {
		this.maxSize = 100;
	}

	/**
	 * Returns whether anything was dropped. Example: with 100 items and a cap of 100, offer makes
	 * 101, one head item is removed and true is returned.
	 */
	private boolean trimToMaxSize() {
		int size = this.items.size();
		int maxSize = this.maxSize;
		boolean exceeded = size > maxSize;
		while (this.items.size() > maxSize) {
			this.items.remove();
		}
		return exceeded;
	}

	public final boolean add(Object e) {
		boolean added = this.items.add(e);
		boolean trimmed = trimToMaxSize();
		// True when the list changed, either through the append or through trimming.
		return added || trimmed;
	}

	public final int size() {
		return this.items.size();
	}

	public final boolean isEmpty() {
		return this.items.isEmpty();
	}

	public final boolean contains(Object o) {
		return this.items.contains(o);
	}

	public final Iterator iterator() {
		return this.items.iterator();
	}

	public final Object[] toArray() {
		return this.items.toArray();
	}

	public final Object[] toArray(Object[] array) {
		return this.items.toArray(array);
	}

	public final boolean remove(Object o) {
		return this.items.remove(o);
	}

	public final boolean containsAll(Collection c) {
		return this.items.containsAll(c);
	}

	public final boolean addAll(Collection c) {
		boolean addedAll = this.items.addAll(c);
		boolean trimmed = trimToMaxSize();
		return addedAll || trimmed;
	}

	public final boolean removeAll(Collection c) {
		return this.items.removeAll(c);
	}

	public final boolean retainAll(Collection c) {
		return this.items.retainAll(c);
	}

	public final void clear() {
		this.items.clear();
	}

	public final boolean offer(Object o) {
		boolean offered = this.items.offer(o);
		boolean trimmed = trimToMaxSize();
		return offered || trimmed;
	}

	public final Object remove() {
		return this.items.remove();
	}

	public final Object poll() {
		return this.items.poll();
	}

	public final Object element() {
		return this.items.element();
	}

	public final Object peek() {
		return this.items.peek();
	}
}
