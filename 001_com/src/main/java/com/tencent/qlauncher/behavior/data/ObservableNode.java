/*
 * A node that holds a context and its content resolver and keeps a set of observers for change
 * callbacks. Subclasses report a version through currentVersion and call notifyObservers to send
 * onDataChanged to each observer.
 */
package com.tencent.qlauncher.behavior.data;

import android.content.ContentResolver;
import android.content.Context;

import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import com.tencent.qlauncher.behavior.listener.DataObserver;

/** 可以被观察的Node
 * The Observable node.
 */
public abstract  class ObservableNode extends BehaviorNode {
	public ObservableNode(Context context, DataPath path, long id) {
		super(path, id);
		this.context = context;
		// Fetched once here and shared with subclasses and EliminateTask.
		resolver = this.context.getContentResolver();
	}

	public abstract long currentVersion();

	/**
	 * Observers are keys with null values, so one held nowhere else drops out of the set and is no
	 * longer notified, and adding the same observer twice keeps one entry.
	 */
	private WeakHashMap observers = new WeakHashMap();

	public final void addObserver(final DataObserver o) {
		if (!observers.containsKey(o)) {
			observers.put(o, null);
		}
	}

	public final void removeObserver(final DataObserver o) {
		if (observers.containsKey(o)) {
			observers.remove(o);
		}
	}

	/**
	 * Notify observers.
	 */
	public final void notifyObservers() {
		final Set keys = observers.keySet();
		final Iterator it = keys.iterator();
		while (it.hasNext()) {
			((DataObserver) it.next()).onDataChanged();
		}
	}
	protected final Context context;
	public final ContentResolver resolver;
}
