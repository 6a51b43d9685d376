/*
 * Plain holder for one touch-tools item: id, type, title, icon and a free tag object. Setters
 * store values as given with no checks, so unset fields stay 0 or null.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.graphics.drawable.Drawable;

public final class TouchItemInfo {
    private int id;
    private int type;
    private String title;
    private Drawable icon;
    /**
     * Any extra object the caller attaches to the item.
     */
    private Object tag;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Object getTag() {
        return this.tag;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }
}
