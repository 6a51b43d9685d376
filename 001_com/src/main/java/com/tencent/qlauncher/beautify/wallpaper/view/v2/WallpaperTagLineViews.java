/*
 * Splits a list of tags into lines of four and adds one WallpaperTagItemView per line to a
 * container taken from an inflated layout. init sizes each tag so four fit across the screen. Call
 * setTags before addTagLines.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;

import java.util.List;

public class WallpaperTagLineViews extends LinearLayout {

    private int tagWidth;
    private int tagPadding;
    private List tags;
    private Context context;
    private ViewGroup container;

    public WallpaperTagLineViews(Context context) {
        this(context,null);
    }

    public WallpaperTagLineViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WallpaperTagLineViews(Context context, AttributeSet attrs, int defStyle) {
        this(context,attrs);
    }

    private void init(Context context) {
        this.context = context;
        Resources res = this.context.getResources();
        tagPadding = res.getDimensionPixelSize(R.dimen.beautify_wallpaper_tag_view_padding);
        // Ten paddings come from each line's left and right margin (2) plus each of the four tags'
        // left and right margins (8). Example: width 1080 and padding 10 give (1080 − 100) / 4 =
        // 245.
        tagWidth = (ScreenMetrics.getInstance(LauncherApp.getInstance()).getWidth() - tagPadding * 10) / 4; // 4 is items in one line
        View v = inflate(this.context,
                R.layout.beautify_wallpaper_tag_views, this);
        // Lines are added to this inner view, not to this layout directly.
        container = (ViewGroup) v.findViewById(R.id.wallpaper_tag_views);

    }

    public final void addTagLines() {
        // A null or empty list adds no lines.
        if (tags != null && !tags.isEmpty()) {
            int size = tags.size();
            for (int i = 0; i < size; i += 4) {
                // Example: 10 tags give the ranges [0,4), [4,8) and [8,10).
                int endNum = i + 4 < size ? i + 4 : size;
                WallpaperTagItemView tagView = new WallpaperTagItemView(context);
                tagView.setTagWidth(tagWidth);
                tagView.setClickable(true);
                // subList is a view backed by tags, not a copy.
                List sublist =  tags.subList(i, endNum);
                tagView.setTags(sublist);
                tagView.addTagViews();
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(tagPadding, 0, tagPadding, 0);
                // Lines are appended each call; nothing is cleared first.
                container.addView(tagView, params);
            }
        }
    }

    public final void setTags(List tags) {
        this.tags = tags;
    }
}
