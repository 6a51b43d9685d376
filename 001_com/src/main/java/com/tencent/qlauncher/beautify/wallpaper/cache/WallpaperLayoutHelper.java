/*
 * A static bit test on a cell mask; for example, mask 5 (binary 101) matches indexes 0 and 2.
 */
package com.tencent.qlauncher.beautify.wallpaper.cache;

/**
 * 壁纸行中格子的位标记：第 index 个格子对应 mask 的第 index 位
 */
public final class WallpaperLayoutHelper {
    private WallpaperLayoutHelper() {
    }

    public static boolean matchesIndex(int mask, int index) {
        // The range check matters because Java masks shift counts, so without it 1 << 32 would
        // test bit 0.
        return index >= 0 && index < 32 && (mask & (1 << index)) != 0;
    }
}
