/*
 * Grid adapter for locally stored themes, shown three per row. The list frame supplies the
 * thumbnail height, padding sizes and placeholder bitmap. setItems stores the list and precomputes
 * where the last row begins. getView binds each ThemeInfo to a recycled thumbnail and loads its
 * image through an ImageLoader backed by a theme disk cache. applyRowPadding gives the outer rows
 * their edge padding.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.ImageLoader;

import java.util.List;

final class ThemeLocalGridAdapter extends BaseAdapter {
    final ThemeLocalListFrame frame;
    private ImageLoader imageCache;
    private List items;
    /**
     * First position that gets last-row padding; it is recomputed only when setItems receives a
     * non-null list.
     */
    private int lastRowStart;
    /**
     * Set as every cell's background before binding, so a recycled view always starts from the
     * same background.
     */
    private Drawable placeholder;

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    public ThemeLocalGridAdapter(ThemeLocalListFrame frame) {
        this.frame = frame;
        this.imageCache = new ImageLoader(frame.getContext(), ImageLoader.getCacheFile(frame.getContext(), "theme", true));
        this.imageCache.setMemoryCacheRatio(0.5f);
        Bitmap placeholderBitmap = frame.createPlaceholderBitmap();
        if (placeholderBitmap != null) {
            this.placeholder = new BitmapDrawable(frame.getResources(), placeholderBitmap);
        } else {
            // Color.LTGRAY is 0xFFCCCCCC, an opaque light grey used when no placeholder bitmap can be
            // made.
            this.placeholder = new ColorDrawable(Color.LTGRAY);
        }
    }

    public final void clearImageCache() {
        // Points the loader's disk cache back at the theme cache location the constructor used;
        // the in-memory cache is not touched here.
        this.imageCache.setDiskCacheDir(ImageLoader.getCacheFile(this.frame.getContext(), "theme", true));
    }

    public final void setItems(List list) {
        this.items = list;
        if (this.items != null) {
            // Grid has 3 columns; remember where the last row begins for its padding
            int fullRows = this.items.size() / 3;
            int lastRowCount = this.items.size() % 3;
            // Worked values: 6 items give (2-1)*3 = 3; 7 items give 2*3+1-1 = 6; 8 items give
            // 2*3+2-1 = 7; 0 items give -3.
            if (lastRowCount == 0) {
                this.lastRowStart = (fullRows - 1) * 3;
            } else {
                this.lastRowStart = (fullRows * 3) + lastRowCount;
                this.lastRowStart--;
            }
        }
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return this.items == null ? 0 : this.items.size();
    }

    private ThemeInfo getItemAt(int position) {
        return this.items == null ? null : (ThemeInfo) this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are each entry's themeId, or -1 when no list is set.
        return this.items == null ? -1L : ((ThemeInfo) this.items.get(position)).themeId;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ThemeLocalViewHolder themeLocalViewHolder;
        ThemeInfo theme = getItemAt(position);
        // A fresh view is inflated without a parent, sized to the frame's thumbHeight and tagged
        // with its holder; a recycled view reuses the holder from its tag.
        if (view == null) {
            themeLocalViewHolder = new ThemeLocalViewHolder(this.frame);
            view = LayoutInflater.from(this.frame.getContext()).inflate(R.layout.beautify_local_theme_gridview_item_view, null);
            themeLocalViewHolder.thumbnail = (ThemeLocalThumbnailItemView) view.findViewById(R.id.theme_thumbnail_view);
            themeLocalViewHolder.thumbnail.getLayoutParams().height = this.frame.thumbHeight;
            view.setTag(themeLocalViewHolder);
        } else {
            themeLocalViewHolder = (ThemeLocalViewHolder) view.getTag();
        }
        themeLocalViewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        themeLocalViewHolder.thumbnail.setBackgroundDrawable(this.placeholder);
        if (theme != null) {
            themeLocalViewHolder.thumbnail.setThemeData(theme);
            // Images load only for themes with a non-empty localPath; the others keep the
            // placeholder.
            if (!TextUtils.isEmpty(theme.localPath)) {
                this.imageCache.display(ThemeLocalListFrame.access$2500(this.frame, theme), themeLocalViewHolder.thumbnail);
            }
        }
        applyRowPadding(position, view);
        themeLocalViewHolder.thumbnail.invalidate();
        return view;
    }

    private void applyRowPadding(int position, View view) {
        if (this.items != null) {
            // Positions 0 to 2 take this branch first, so a list of three or fewer items always
            // gets first-row padding, even though those positions are also past lastRowStart.
            if (position / 3 == 0) {
                view.setPadding(view.getPaddingLeft(), this.frame.gridPadding, view.getPaddingRight(), this.frame.thumbPadding);
            } else if (position >= this.lastRowStart) {
                view.setPadding(view.getPaddingLeft(), this.frame.thumbPadding, view.getPaddingRight(), this.frame.gridPadding);
            } else {
                view.setPadding(view.getPaddingLeft(), this.frame.thumbPadding, view.getPaddingRight(), this.frame.thumbPadding);
            }
        }
    }
}
