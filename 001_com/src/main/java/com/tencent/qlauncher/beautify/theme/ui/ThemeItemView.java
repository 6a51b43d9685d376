/*
 * Builds its vertical layout in code, a center-cropped thumbnail over a single-line title, and
 * listens for its own clicks and long clicks. bind records the theme as the clicked item and
 * starts the thumbnail load; the column count and gap are only stored for the click listener to
 * read. The owning adapter supplies the loader, the thumbnail height and the listener.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.beautify.model.BeautifyItem;
import com.tencent.qlauncher.beautify.view.ItemClickListener;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.tms.qube.memory.ImageLoader;

/**
 * 一个主题格子：缩略图和名称。点击交给 ItemClickListener（打开主题详情时带上所在列表的列数和间距）
 */
public class ThemeItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    private final ImageView thumbnailView;
    private final TextView titleView;
    private BeautifyItem item;
    private ItemClickListener clickListener;
    private int columnCount = 3;
    private int gap;

    public ThemeItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        thumbnailView = new ImageView(context);
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbnailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public final void setThumbnailHeight(int height) {
        // Changes the layout params that addView set in the constructor; the new height is used at
        // the next layout pass.
        thumbnailView.getLayoutParams().height = height;
    }

    /** 显示主题：名称和缩略图（本地路径或地址为空时只显示占位） */
    public final void bind(ImageLoader loader, ThemeInfo theme) {
        // The item is replaced before loading, so a click on a recycled cell always reports the
        // newly bound theme.
        item = theme;
        titleView.setText(theme.title);
        // With no loader or an empty localPath nothing is loaded and the thumbnail keeps whatever
        // the caller set.
        if (loader != null && !TextUtils.isEmpty(theme.localPath)) {
            loader.display(ThemeOnlineListFrame.buildCacheKey(theme), thumbnailView);
        }
    }

    public final ImageView getThumbnailView() {
        return thumbnailView;
    }

    public final BeautifyItem getItem() {
        return item;
    }

    public final void setClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    public final int getColumnCount() {
        return columnCount;
    }

    public final void setColumnCount(int count) {
        columnCount = count;
    }

    public final int getGap() {
        return gap;
    }

    public final void setGap(int gap) {
        this.gap = gap;
    }

    @Override
    public void onClick(View v) {
        // A cell never bound, or without a listener, ignores taps.
        if (clickListener != null && item != null) {
            clickListener.onItemClick(this, item);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (clickListener != null && item != null) {
            clickListener.onItemLongClick(this, item);
        }
        // false leaves the long press unconsumed, so Android may also deliver a normal click when
        // the finger lifts.
        return false;
    }
}
