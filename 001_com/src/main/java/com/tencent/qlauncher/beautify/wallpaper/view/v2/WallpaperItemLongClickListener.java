/*
 * Callback for a long press on a wallpaper item view, with that item's index.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import com.tencent.qlauncher.beautify.wallpaper.view.WallpaperItemView;

/**
 * 长按壁纸列表中的一项（进入删除、多选）
 */
public interface WallpaperItemLongClickListener {
    void onItemLongClick(WallpaperItemView view, int index);
}
