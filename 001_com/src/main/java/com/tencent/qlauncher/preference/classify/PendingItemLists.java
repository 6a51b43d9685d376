/*
 * Holds item lists for a planner: two SparseArrays of lists keyed by int, plus four plain lists.
 * The get methods create and register an empty list for a missing key, so callers can add to the
 * result directly. clearAll empties each registered list before dropping the keys, so lists that
 * callers still hold are emptied too.
 */
package com.tencent.qlauncher.preference.classify;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

final class PendingItemLists
{
    private SparseArray positionLists;
    private SparseArray idLists;
    public List tempItems;
    public List extraItems;
    public List hiddenItems;
    public List pendingItems;
    final LayoutPlanner host;

    PendingItemLists(final LayoutPlanner host) {
        this.host = host;
        this.positionLists = new SparseArray();
        this.idLists = new SparseArray();
        this.pendingItems = new ArrayList();
        this.extraItems = new ArrayList();
        this.hiddenItems = new ArrayList();
        this.tempItems = new ArrayList();
    }

    /**
     * A null list is ignored and keeps any existing entry; a non-null list replaces the entry
     * without clearing the old list.
     */
    public final void putPositionList(final int key, final List list) {
        if (list != null) {
            this.positionLists.put(key, list);
        }
    }

    /**
     * RomLayoutClassifier adds its positioned items through key 0 of this method.
     */
    public final List getPositionList(final int key) {
        List list;
        if ((list = (List) this.positionLists.get(key)) == null) {
            list = new ArrayList();
            this.positionLists.put(key, list);
        }
        return list;
    }

    public final void putIdList(final int key, final List list) {
        if (list != null) {
            this.idLists.put(key, list);
        }
    }

    public final List getIdList(final int key) {
        List list;
        if ((list = (List) this.idLists.get(key)) == null) {
            list = new ArrayList();
            this.idLists.put(key, list);
        }
        return list;
    }

    /**
     * Clears each list in place before dropping the keys, so references held elsewhere see empty
     * lists.
     */
    private void clearPositionLists() {
        for (int i = 0; i < this.positionLists.size(); ++i) {
            ((List) this.positionLists.valueAt(i)).clear();
        }
        this.positionLists.clear();
    }

    private void clearIdLists() {
        for (int i = 0; i < this.idLists.size(); ++i) {
            ((List) this.idLists.valueAt(i)).clear();
        }
        this.idLists.clear();
    }

    final void clearAll() {
        this.clearPositionLists();
        this.clearIdLists();
        this.pendingItems.clear();
        this.extraItems.clear();
        this.hiddenItems.clear();
        this.tempItems.clear();
    }
}
