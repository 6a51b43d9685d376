/*
 * Holds one wallpaper group copied from a WpGroupInfo record, including its name, picture URL,
 * visibility flag, total and its wallpapers converted to WallpaperItem objects. fromWpGroupInfos
 * converts a whole list of such records, skipping null entries.
 */
package com.tencent.qlauncher.beautify.wallpaper.mode;

import OPT.WpGroupInfo;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperGroup {
    public boolean visible;
    public int groupId;
    public String groupName;
    public String picUrl;
    public List wallpapers;
    public int total;

    public WallpaperGroup() {
    }

    private WallpaperGroup(final WpGroupInfo group) {
        groupId = group.iGroupId;
        groupName = group.sGroupName;
        picUrl = group.sPicUrl;
        // This is null when the record carries no wallpapers, since fromWallpaperInfos returns
        // null for a null or empty list.
        wallpapers = WallpaperItem.fromWallpaperInfos(group.vWallPaper);
        visible = group.bVisiable;
        total = group.iTotal;
    }

    /**
     * Returns null for a null or empty input; a list made only of null entries gives an empty
     * list.
     */
    public static List fromWpGroupInfos(final List groups) {
        List list = null;
        if (groups != null && !groups.isEmpty()) {
            list = new ArrayList(0);

            for (int i = 0; i < groups.size(); ++i) {
                if (groups.get(i) != null) {
                    list.add(new WallpaperGroup((WpGroupInfo) groups.get(i)));
                }
            }
        }

        return list;
    }
}
