/*
 * Holds a list of entry updates that starts empty. hasUpdates reports whether it has any, and
 * getUpdateEntries returns the live list itself rather than a copy, so callers that change it
 * change this manager's state.
 */
package com.tencent.qlauncher.thirdpartycoop;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The component moves of launcher entries that a cooperating app announces, applied on the next
 * load. No app announces any in this build, so there are none to apply.
 */
public final class ItemEntryUpdateManager {
    private final List updates = new ArrayList();

    public ItemEntryUpdateManager(Context context) {
    }

    public boolean hasUpdates() {
        return !updates.isEmpty();
    }

    /** Marks the announced moves as taken; they are then read with getUpdateEntries(). */
    public void applyUpdates() {
    }

    public List getUpdateEntries() {
        return updates;
    }
}
