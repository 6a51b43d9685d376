/*
 * Models one wallpaper column: id, name, icon path, and its group and topic lists. fromInfoList
 * converts WpColumnInfo records through the private constructor, which passes the nested lists on
 * to WallpaperGroup and WallpaperTopic. Two columns are equal when both id and name match.
 */
package com.tencent.qlauncher.beautify.wallpaper.mode;

import OPT.WpColumnInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸频道
 */
public final class WallpaperColumn {
    /**频道id*/
    public int columnId;
    /**频道名*/
    public String columnName;
    /**频道图标的路径*/
    public String iconUrl;
    /**频道的分组信息*/
    public List groupList;
    /**频道的专题信息*/
    public List topicList;

    public WallpaperColumn() {
    }

    private WallpaperColumn(WpColumnInfo columnInfo) {
        columnId = columnInfo.iColumnId;
        columnName = columnInfo.sColumnName;
        iconUrl = columnInfo.sColumnIcon;
        groupList = WallpaperGroup.fromWpGroupInfos(columnInfo.vGroupList);
        topicList = WallpaperTopic.fromWpTopicInfos(columnInfo.vTopic);
    }

    /**
     * Returns null for null or empty input; null entries are skipped, so if every entry is null
     * the result is an empty list, not null.
     */
    public static List fromInfoList(List columnInfos) {
        List columnList = null;
        int infoCount;

        if (columnInfos != null && !columnInfos.isEmpty()) {
            infoCount = columnInfos.size();
            columnList = new ArrayList(0);
            for (int i = 0; i < infoCount; i++) {
                WpColumnInfo columnInfo = (WpColumnInfo) columnInfos.get(i);
                if (columnInfo == null) {
                    continue;
                }
                columnList.add(new WallpaperColumn(columnInfo));
            }
        }
        return columnList;
    }

    public final boolean equals(Object that) {
        if (that instanceof WallpaperColumn) {
            WallpaperColumn thatColumn = (WallpaperColumn) that;
            // The other column's name must be non-null or this throws; objects of any other type
            // fall back to identity and so are never equal.
            return thatColumn.columnId == this.columnId && thatColumn.columnName.equals(this.columnName);
        }
        return super.equals(that);
    }
}
