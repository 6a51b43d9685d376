/*
 * Builds one horizontal row of three equal-width ThemeItemView cells and binds a slice of theme
 * data to them. The constructor creates the cells once, with gap, padding and thumbnail height
 * taken from resources. setListener passes one click listener to every cell, and bind fills the
 * cells in order and hides the rest.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.tencent.qlauncher.beautify.view.ItemClickListener;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.qqlauncher.R;

import java.util.List;

/**
 * 美化列表中的一行主题（ThemeGroup，每行3个 ThemeItemView）
 */
public class ThemeRowItemView extends LinearLayout {
    private static final int COLUMNS = 3;
    private final int itemStyle;
    private int style;
    private ItemClickListener listener;

    public ThemeRowItemView(Context context, int itemStyle) {
        super(context);
        this.itemStyle = itemStyle;
        setOrientation(HORIZONTAL);
        int gap = getResources().getDimensionPixelSize(R.dimen.theme_thumbnail_image_gap);
        int height = getResources().getDimensionPixelSize(R.dimen.theme_thumbnail_image_height);
        for (int i = 0; i < COLUMNS; i++) {
            ThemeItemView item = new ThemeItemView(context);
            item.setColumnCount(COLUMNS);
            item.setGap(gap);
            item.setThumbnailHeight(height);
            item.setPadding(gap, gap, gap, gap);
            // A width of 0 with weight 1 splits the row width evenly among the three cells.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** 主题格子的显示方式 */
    public final void setStyle(int style) {
        this.style = style;
    }

    public final void setListener(ItemClickListener listener) {
        this.listener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            ((ThemeItemView) getChildAt(i)).setClickListener(listener);
        }
    }

    /** 显示一行主题，多出的格子隐藏 */
    public final void bind(int style, List items, ImageLoader loader) {
        // A null list counts as empty, so every cell is hidden. For example, two items fill cells
        // 0 and 1 and hide cell 2.
        int count = items == null ? 0 : items.size();
        for (int i = 0; i < getChildCount(); i++) {
            ThemeItemView item = (ThemeItemView) getChildAt(i);
            if (i < count) {
                item.setVisibility(VISIBLE);
                item.bind(loader, (ThemeInfo) items.get(i));
            } else {
                // INVISIBLE rather than GONE keeps the hidden cell's space, so a short last row
                // lines up with the full rows above it.
                item.setVisibility(INVISIBLE);
            }
        }
    }
}
