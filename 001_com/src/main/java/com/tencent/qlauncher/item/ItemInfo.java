/*
 * Base launcher item holding identity, titles, grid position and span, container, flags and a
 * lazily loaded ItemClickRecord for clicked and operated state. Subclasses extend the copy
 * constructor and writeValues to add their own fields and columns. The click record is looked up
 * in LauncherItemStore by id the first time it is needed, and written back only when a value
 * actually changes and the item has a database id.
 */
package com.tencent.qlauncher.item;

import android.content.ContentValues;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherItemStore;

public class ItemInfo {
    /**
     * The id in the database. equals -1 if has not been added to database.
     */
    public long id = -1;

    /**
     * The title displayed on the screen.
     */
    public CharSequence title;

    public String innerTitle;

    public void reset() {
    }

	/**
     * The position in the launcher grid.
     */
    public int cellX = -1;
    public int cellY = -1;

    /**
     * Indicates the X and Y span of the item.
     */
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;

    /**
     * Indicates the screen in which the shortcut appears.
     */
    public int screen = -1;
    /**
     * Indicates the various types of apps, e.g. app, folder and widgets
     */
    public int itemType;
    /**
     * The id of the container holding the item.
     */
    public long containerId = -1;
    public boolean isDefault = false;
    /**
     * Indicates whether the item can be deleted or not
     */
    @Deprecated
    public boolean unableRemove = false;
    public String tags;
    public boolean excludeClassification;

    @Deprecated
    public int priority = 99999999;

    /**
     * Stored in the item_flags column by writeValues.
     */
    public int itemFlags = 0;

    /**
     * Empty hook here; subclasses may override it to react to a change of isDefault.
     */
    public void onDefaultChanged(boolean isDefault) {
    }

    /**
     * Null until ensureState runs; not copied by the copy constructor, so a copy loads its own
     * record on first use.
     */
    private ItemClickRecord state;

    public ItemInfo() {
	}

	public ItemInfo(ItemInfo info) {
        // minSpanX and minSpanY are not copied, so a copy starts with both at 1.
        id = info.id;
        title = info.title;
        innerTitle = info.innerTitle;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        screen = info.screen;
        itemType = info.itemType;
        containerId = info.containerId;
        isDefault = info.isDefault;
        unableRemove = info.unableRemove;
        tags = info.tags;
        excludeClassification = info.excludeClassification;
        priority = info.priority;
        itemFlags = info.itemFlags;
	}

    public final void saveState() {
        // Items without a database id are never saved; the record is tagged with the current id
        // first so its row points at this item.
        if (id < 0L) {
            return;
        }

        if (state != null) {
            state.setItemId(id);
            LauncherItemStore.saveItem(LauncherApp.getInstance(), state);
        }
    }

    public void setOperated(boolean state) {
        // Saves only when the flag actually changes, sparing a database write on repeated calls.
        ensureState();

        if (state != this.state.isOperated()) {
            this.state.setOperated(state);
            saveState();
        }
    }

    public final boolean isClicked() {
        ensureState();
        return state != null ? state.isClicked() : false;
    }

    public final void setClicked(boolean clicked) {
        ensureState();

        if (clicked != state.isClicked()) {
            state.setClicked(clicked);
            saveState();
        }
    }

    /**
     * Order matters: a cached record is reused, a stored item looks up its row, and anything still
     * missing gets a fresh record with id -1. Items not yet in the database therefore keep this
     * state only in memory.
     */
    public final void ensureState() {
        if (state != null) {
            return;
        }

        if (id >= 0) {
            state = LauncherItemStore.queryItem(LauncherApp.getInstance(), id);
        }

        if (state == null) {
            state = new ItemClickRecord();
        }
    }

	@Override
	public String toString() {
        StringBuilder sb = new StringBuilder(128);

        sb.append("{");

        sb.append("id: " + id).append(",");
        sb.append("title: " + title).append(",");
        sb.append("itemType: " + itemType).append(",");
        sb.append("container: " + containerId).append(",");
        sb.append("screen: " + screen).append(",");
        sb.append("cellX: " + cellX).append(",");
        sb.append("cellY: " + cellY).append(",");
        sb.append("spanX: " + spanX).append(",");
        sb.append("spanY: " + spanY).append(",");
        sb.append("isDefault: " + isDefault);

        sb.append("}");

        return sb.toString();
    }

	public void writeValues(ContentValues values) {
        // Keys are column names; id, minSpanX and minSpanY are not written, and the title is
        // stored as a plain string or null.
        values.put("title", title != null ? title.toString() : null);
        values.put("innerTitle", innerTitle);
        values.put("itemType", itemType);
        values.put("container", containerId);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        values.put("isDefault", isDefault);
        values.put("unableRemove", unableRemove);
        values.put("tags", tags);
        values.put("excludeClassification", excludeClassification);
        values.put("priority", priority);
        values.put("item_flags", itemFlags);
    }

    public final void setPosition(final long containerId, final int screen, final int cellX, final int cellY) {
        this.cellX = cellX;
        this.cellY = cellY;
        this.screen = screen;
        this.containerId = containerId;
    }

    /**
     * The item and its full span must fit the grid: on a 4 by 4 grid, cellX 3 with spanX 2 fails
     * because 3 + 2 exceeds 4.
     */
    public final boolean isInBounds(int cellCountX, int cellCountY) {
        return cellX >= 0 && cellY >= 0
                && spanX > 0 && spanY > 0
                && cellX < cellCountX && cellY < cellCountY
                && cellX + spanX <= cellCountX
                && cellY + spanY <= cellCountY;
    }

    public final void copyPosition(ItemInfo other) {
        cellX = other.cellX;
        cellY = other.cellY;
        screen = other.screen;
        containerId = other.containerId;
    }

    public final void clearPosition() {
        // Sets container, screen and cell all to 0, not to the -1 values a new item starts with.
        setPosition(0, 0, 0, 0);
    }

    public final boolean isInFolder() {
        // Only a positive container id counts; 0 and negative ids such as the -101 hotseat id
        // return false.
        return containerId > 0;
    }
}
