/*
 * Holds one app entry to be restored, mapped to the recovery_app_item_info table. Annotated fields
 * become columns, while the linked shortcut and the selection flag live in memory only. Equality
 * compares row ids, so two instances loaded separately for the same row count as equal.
 */
package com.tencent.qlauncher.backup.model;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Table;
import com.tencent.component.db.annotation.Transient;
import com.tencent.qlauncher.item.AppShortcutInfo;

@Table(name = "recovery_app_item_info", callback = RecoveryAppItemInfoTableCallback.class, version = 1)
public class RecoveryAppItemInfo {

    @Column(column = "_id", unique = true, notNull = true)
    public long rowId;

    @Column(column = "package_name", notNull = true)
    public String packageName;

    @Column(column = "class_name")
    public String className;

    @Column(column = "app_title")
    public String title;

    @Column(column = "apk_size")
    public long apkSize;

    @Column(column = "download_url")
    public String downloadUrl;

    @Column(column = "icon_url")
    public String iconUrl;

    @Column(column = "is_downloaded")
    public boolean downloaded;

    @Transient
    public AppShortcutInfo appInfo;

    /**
     * Starts true, so each entry begins checked when the restore list first shows it.
     */
    @Transient
    public boolean selected = true;

    @Override
    public boolean equals(Object another) {
        return (another instanceof RecoveryAppItemInfo) ?
                this.rowId == ((RecoveryAppItemInfo) another).rowId : this == another;
    }
}
