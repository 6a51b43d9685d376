/*
 * Splits flat item lists into row groups for display. Themes go into rows of three wrapped in
 * ThemeGroup, and wallpapers into rows of four wrapped in EvenWallpaperList. Both methods are
 * static and return a new list of groups. Each group is built from a subList view of the input, so
 * it reflects later changes to that list.
 */
package com.tencent.qlauncher.beautify.interaction;

import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.beautify.theme.model.ThemeGroup;
import com.tencent.qlauncher.beautify.wallpaper.mode.EvenWallpaperList;

import java.util.ArrayList;
import java.util.List;

public class ItemGrouper {
    private static ItemGrouper instance;
    private ThemeDataManager themeManager;

    private ItemGrouper() {
        themeManager = ThemeDataManager.getInstance();
    }

    public static ItemGrouper getInstance() {
        if (instance == null) {
            synchronized (ItemGrouper.class) {
                instance = new ItemGrouper();
            }
        }
        return instance;
    }

    /**
     * 主题分组
     *
     * @param themes 传入分类下主题实体列表
     */
    public static List groupThemes(List themes) {
        List empty = new ArrayList();

        int size = themes.size();
        // Only full rows of three are built, and the loop stops at the first short one: 8 themes
        // give groups [0,3) and [3,6), and the last two are left out. A null themes list throws.
        for (int i = 0; i < size; i += 3) {
            if (i + 3 <= size) {
                int to = (i + 3 < size) ? (i + 3) : size;
                ThemeGroup group = new ThemeGroup(themes.subList(i, to));
                empty.add(group);
            } else
                break;
        }

        return empty;
    }

    /**
     * 壁纸分组
     *
     * @param wallpapers  传入分类下壁纸实体列表
     */

    public static List groupWallpapers(List wallpapers) {
        List empty = new ArrayList();

        if (wallpapers == null || wallpapers.isEmpty())
            return empty;

        final int numColumns = 4;

        final int size = wallpapers.size();
        int i = 0;
        // Full rows of four come first, so 10 wallpapers give [0,4) and [4,8) and leave i at 8.
        for (; i < size && i + numColumns <= size; i += numColumns) {
            int to = (i + numColumns < size) ? (i + numColumns) : size;
            empty.add(new EvenWallpaperList(wallpapers.subList(i, to)));
        }
        // 剩余不足一行但至少2个时单独成组
        if (size - i >= 2)
            empty.add(new EvenWallpaperList(wallpapers.subList(i, size)));
        // With 10 wallpapers the two left over form a third group [8,10); with 9 the single
        // leftover wallpaper is in no group.
        return empty;
    }

}
