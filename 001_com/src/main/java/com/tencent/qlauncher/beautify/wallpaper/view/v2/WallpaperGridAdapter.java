/*
 * Lays out a page's wallpapers as list rows of four, with an optional header row first. Every call
 * reads the page view's fields directly (wallpaperList, headerView, editMode, the selected list),
 * so the adapter keeps no copy and a change to them shows on the next getCount or getView. Each
 * row view gets its slice of items, a bitmask of its selected slots, the page as its click
 * listener, its row index and the page's group id.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.view.WallpaperRowItemView;

import java.util.List;

/**
 * 壁纸页的列表适配器：有列表头（本地页的相册入口）时它是第一行，其后每行 4 张壁纸
 * （WallpaperRowItemView），编辑模式下选中的壁纸带选中标记
 */
final class WallpaperGridAdapter extends BaseAdapter {
    private static final int COLUMNS = 4;
    final WallpaperPageView pageView;
    private final Context context;

    WallpaperGridAdapter(WallpaperPageView pageView, Context context) {
        this.pageView = pageView;
        this.context = context;
    }

    /**
     * The header row exists only while the page view has a header view set.
     */
    private int headerCount() {
        return pageView.headerView != null ? 1 : 0;
    }

    @Override
    public int getCount() {
        int size = pageView.wallpaperList == null ? 0 : pageView.wallpaperList.size();
        // Rows round up: 10 wallpapers with a header give 1 + (10 + 3) / 4 = 1 + 3 = 4 rows, and
        // the last row holds two wallpapers.
        return headerCount() + (size + COLUMNS - 1) / COLUMNS;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep the list from recycling the header as a wallpaper row, or a
        // wallpaper row as the header.
        return position < headerCount() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < headerCount()) {
            // The same header view is returned every time rather than a recycled or new one.
            return pageView.headerView;
        }
        // Header rows are subtracted, so row counts from 0 over the wallpapers alone, and that is
        // the index passed to setItemPosition.
        int row = position - headerCount();
        WallpaperRowItemView rowView = convertView instanceof WallpaperRowItemView
                ? (WallpaperRowItemView) convertView : new WallpaperRowItemView(context);
        List list = pageView.wallpaperList;
        int from = row * COLUMNS;
        // The last row may be short: with 10 wallpapers, row 2 runs from 8 to min(12, 10) = 10,
        // which is two items.
        int to = Math.min(from + COLUMNS, list.size());
        List<WallpaperItem> items = (List<WallpaperItem>) list.subList(from, to);
        int selected = 0;
        List selectedList = pageView.getSelectedList();
        // Outside edit mode, or with no selected list, the mask stays 0 and no slot is marked.
        if (pageView.editMode && selectedList != null) {
            for (int i = 0; i < items.size(); i++) {
                if (selectedList.contains(items.get(i))) {
                    // Bit i marks the i-th slot of this row; if slots 0 and 2 are selected, the
                    // mask is 0b101 = 5.
                    selected |= 1 << i;
                }
            }
        }
        pageView.setRowItemStyle(rowView);
        rowView.setSelection(pageView.editMode, selected);
        rowView.bindItems(pageView.imageCache, items);
        rowView.setClickListener(pageView);
        rowView.setItemPosition(row);
        rowView.setItemExtra(pageView.groupId);
        return rowView;
    }
}
