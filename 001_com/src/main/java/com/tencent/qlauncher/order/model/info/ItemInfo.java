/*
 * Holds the identity, title, icon, item type and grid placement shared by launcher items;
 * subclasses add their own fields.
 */
package com.tencent.qlauncher.order.model.info;

import android.graphics.Bitmap;

public class ItemInfo {
    public long id;
    public CharSequence title;
    public Bitmap icon;

    /**
     * Placement fields start at -1 and change only through setLocation or direct assignment.
     */
    public long container = -1L;
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;

    public int itemType;

    public ItemInfo() {
        // Without an explicit id, the item carries -1 instead of the field default 0.
        id = -1;
    }

    public ItemInfo(ItemInfo itemInfo) {
        id = itemInfo.id;
        title = itemInfo.title;
        cellX = itemInfo.cellX;
        cellY = itemInfo.cellY;
        screen = itemInfo.screen;
        itemType = itemInfo.itemType;
        container = itemInfo.container;
        // The icon Bitmap reference is shared with the source item, not duplicated.
        icon = itemInfo.icon;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("{").append("id: " + id).append(",").append("title: " + title).append(",")
                .append("itemType: " + itemType).append(",").append("container: " + container)
                .append(",").append("screen: " + screen).append(",").append("cellX: " + cellX)
                .append(",").append("cellY: " + cellY).append("}");

        return sb.toString();
    }

    public final void setLocation(long container, int screen, int cellX, int cellY) {
        this.cellX = cellX;
        this.cellY = cellY;
        this.screen = screen;
        this.container = container;
    }

    public final void resetLocation() {
        // Sets all four fields to 0, which differs from the -1 defaults of a new item.
        setLocation(0, 0, 0, 0);
    }

}
