/*
 * Holds a wallpaper topic copied from a WpTopicInfo record: its introduction text, image URL and
 * the group it points to. fromWpTopicInfos converts a list of such records, skipping null entries.
 */
package com.tencent.qlauncher.beautify.wallpaper.mode;

import OPT.WpTopicInfo;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperTopic {
    public String intro;
    public String imgUrl;
    public String groupName;
    public int groupId;

    public WallpaperTopic() {
    }

    private WallpaperTopic(final WpTopicInfo rhs) {
        groupId = rhs.iGroupId;
        intro = rhs.sTopicIntro;
        imgUrl = rhs.sImgUrl;
        groupName = rhs.sGroupName;
    }

    /**
     * Returns null for a null or empty input; a list of only null entries gives an empty list.
     */
    public static List fromWpTopicInfos(final List groups) {
        List list = null;
        if (groups != null && !groups.isEmpty()) {
            list = new ArrayList(0);

            for (int i = 0; i < groups.size(); ++i) {
                if (groups.get(i) != null) {
                    list.add(new WallpaperTopic((WpTopicInfo) groups.get(i)));
                }
            }
        }

        return list;
    }
}
