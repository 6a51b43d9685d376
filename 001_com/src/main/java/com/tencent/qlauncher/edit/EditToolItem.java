/*
 * Plain mutable data holder for one toolbar entry; callers read and write its public fields
 * directly. The shorter constructor delegates to the full one with checked set to false and action
 * set to null.
 */
package com.tencent.qlauncher.edit;

public final class EditToolItem {
    public int type;
    public int id;
    public int iconRes;
    public String title;
    public String subtitle;
    public boolean enabled;
    public boolean checked;
    public String action;

    public EditToolItem(int type, int id, int iconRes, String title, String subtitle, boolean enabled) {
        this(type, id, iconRes, title, subtitle, enabled, false, null);
    }

    public EditToolItem(int type, int id, int iconRes, String title, String subtitle, boolean enabled, boolean checked, String action) {
        this.type = type;
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.checked = checked;
        this.action = action;
    }
}
