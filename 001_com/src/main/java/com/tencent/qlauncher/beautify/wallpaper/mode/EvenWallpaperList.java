package com.tencent.qlauncher.beautify.wallpaper.mode;

import com.tencent.qlauncher.beautify.model.BeautifyCardBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallpapers list holding an even number of items.
 */
public final class EvenWallpaperList extends BeautifyCardBase {
    private List<WallpaperItem> items;

    /**
     * Put the given wallpapers to {@code items}, dropping the last one if the count is odd.
     * @param list wallpapers to keep
     */
    public EvenWallpaperList(List list) {
        if (list != null) {
            items = new ArrayList<WallpaperItem>();
            // Integer division rounds the count down to even. For example, 7 items give 6, and 1
            // item gives an empty list.
            int index = list.size() / 2 * 2;
            for (int i = 0; i < index; i++) {
                items.add((WallpaperItem) list.get(i));
            }
        }
    }

    /**
     * Get even wallpaper items
     * @return null if constructed with a null list
     */
    public List<WallpaperItem> getItems() {
        return items;
    }
}
