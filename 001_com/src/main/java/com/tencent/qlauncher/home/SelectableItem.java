/*
 * Named entry with a checked flag that starts false.
 */
package com.tencent.qlauncher.home;

public final class SelectableItem {
    public boolean checked;
    public String name;

    public SelectableItem(String name) {
        this.name = name;
        this.checked = false;
    }
}
