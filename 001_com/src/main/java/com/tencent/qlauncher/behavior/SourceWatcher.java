/*
 * Observes a content URI and its descendants for an ObservableNode. Each change sets a pending
 * flag that consumePending reads and clears, then notifies the node's observers. disable registers
 * or unregisters the observer. The constructor registers it at once, so a new watcher starts with
 * a change pending.
 */
package com.tencent.qlauncher.behavior;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.tencent.qlauncher.behavior.data.ObservableNode;

/**
 * Watches a content URI (and the URIs below it) for a data node: a change marks the node's data
 * as stale until the node consumes the mark, and tells the node's observers.
 */
public final class SourceWatcher extends ContentObserver {
    private final ObservableNode node;
    private final Uri uri;
    private final Context context;
    private boolean pending;
    private boolean registered;

    public SourceWatcher(ObservableNode node, Uri uri, Context context) {
        // With a null Handler, onChange runs on whatever thread the content system calls back on,
        // not on the main thread.
        super(null);
        this.node = node;
        this.uri = uri;
        this.context = context;
        disable(false);
    }

    /** Stops watching (true) or watches again (false); a watch taken up again counts as a change. */
    public synchronized void disable(boolean disabled) {
        // A call that would not change the state does nothing, so calling disable(true) twice does
        // not unregister twice.
        if (disabled == !registered) {
            return;
        }
        if (disabled) {
            context.getContentResolver().unregisterContentObserver(this);
        } else {
            context.getContentResolver().registerContentObserver(uri, true, this);
            // Changes made while unregistered were not seen, so registering again assumes the data
            // changed.
            pending = true;
        }
        registered = !disabled;
    }

    /** Whether the data changed since the last call. */
    public synchronized boolean consumePending() {
        boolean changed = pending;
        // Reading and clearing the flag under one lock means a change is reported once, to one
        // caller.
        pending = false;
        return changed;
    }

    @Override
    public void onChange(boolean selfChange) {
        synchronized (this) {
            pending = true;
        }
        // Observers are told outside the lock, so one that calls consumePending does not block on
        // this monitor.
        node.notifyObservers();
    }
}
