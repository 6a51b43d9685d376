/*
 * setData swaps in a list of ThemeInfo without notifying, so the caller must call
 * notifyDataSetChanged. getView reuses ThemeItemView cells, configures new ones from the frame's
 * thumbnail height and padding, resets their image to the placeholder and binds the theme, which
 * loads the thumbnail through this adapter's image cache. One ItemClickHandler is shared by all
 * cells.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qlauncher.beautify.interaction.ItemClickHandler;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.tms.qube.memory.ImageLoader;

import java.util.List;

/**
 * 在线主题分类的格子适配器：每个主题一个 ThemeItemView，点击打开主题详情
 */
final class ThemeGridAdapter extends BaseAdapter {
    final ThemeOnlineListFrame frame;
    private final ImageLoader imageCache;
    private final ItemClickHandler clickHandler = new ItemClickHandler();
    private final Drawable placeholder;
    private List items;

    ThemeGridAdapter(ThemeOnlineListFrame frame) {
        this.frame = frame;
        this.imageCache = new ImageLoader(frame.getContext(), ImageLoader.getCacheFile(frame.getContext(), "theme", true));
        this.imageCache.setMemoryCacheRatio(0.5f);
        Bitmap bitmap = frame.createPlaceholderBitmap();
        // Falls back to a flat gray when the frame gives no bitmap.
        this.placeholder = bitmap != null ? new BitmapDrawable(frame.getResources(), bitmap) : new ColorDrawable(0xFFCCCCCC);
    }

    public final void setData(List list) {
        this.items = list;
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The theme id doubles as the row id; -1 while no list is set.
        return items == null ? -1L : ((ThemeInfo) items.get(position)).themeId;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ThemeItemView view;
        // Recycled views of another type are not reused; a new cell is configured once here and
        // keeps the shared handler.
        if (convertView instanceof ThemeItemView) {
            view = (ThemeItemView) convertView;
        } else {
            view = new ThemeItemView(frame.getContext());
            view.setThumbnailHeight(frame.thumbHeight);
            view.setColumnCount(3);
            view.setGap(frame.thumbPadding);
            view.setClickListener(clickHandler);
            view.setPadding(frame.thumbPadding, frame.thumbPadding, frame.thumbPadding, frame.thumbPadding);
        }
        // Reset on every bind so a recycled cell shows the placeholder, not the previous theme's
        // image, while the new one loads.
        view.getThumbnailView().setBackgroundDrawable(placeholder);
        view.getThumbnailView().setImageDrawable(null);
        ThemeInfo theme = (ThemeInfo) getItem(position);
        if (theme != null) {
            view.bind(imageCache, theme);
        }
        return view;
    }
}
