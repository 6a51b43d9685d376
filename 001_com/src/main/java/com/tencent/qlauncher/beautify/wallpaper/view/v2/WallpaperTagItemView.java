/*
 * Shows one horizontal line of clickable tag labels, one TextView per WallpaperItem. The owner
 * must call setTagWidth and setTags before addTagViews, which reads both to size the labels and
 * add them. Every label stores its item as the view tag and uses this view as its click listener.
 * onClick logs a statistics event and opens WallpaperGroupListActivity for that item's id and
 * name.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperGroupListActivity;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;

import java.util.List;

public class WallpaperTagItemView extends LinearLayout implements View.OnClickListener{
    private List tags;
    /**
     * Width of each label; it stays 0 until setTagWidth is called.
     */
    private int tagWidth;
    private int tagHeight;
    private int tagPadding;
    /**
     * Kept for creating labels and for starting the activity in onClick.
     */
    private Context context;

    public WallpaperTagItemView(Context context) {
        this(context,null);
    }

    public WallpaperTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WallpaperTagItemView(Context context, AttributeSet attrs,  int i) {
        this(context,attrs);
    }

    private void init(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        tagPadding = resources.getDimensionPixelSize(R.dimen.beautify_wallpaper_tag_view_padding);
        tagHeight = resources.getDimensionPixelOffset(R.dimen.beautify_wallpaper_tag_textview_height);
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public final void addTagViews() {
        // Null tags add nothing. Existing children are not removed, so a second call adds the
        // labels again.
        if (tags != null) {
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                WallpaperItem item = (WallpaperItem) tags.get(i);
                TextView tagText = createTagView(item);
                LayoutParams params = new LayoutParams(tagWidth, tagHeight);
                // A margin on every side, so neighbouring labels are 2 × tagPadding apart.
                params.setMargins(tagPadding, tagPadding, tagPadding, tagPadding);
                tagText.setVisibility(View.VISIBLE);
                this.addView(tagText, params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only views carrying a WallpaperItem tag, as set in createTagView, open a page.
        if (tag != null && tag instanceof WallpaperItem) {
            WallpaperItem item = (WallpaperItem)tag;
            int tagId = item.id;
            // The item id is logged as a string.
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1242", String.valueOf(tagId));
            Intent intent = new Intent(context, WallpaperGroupListActivity.class);
            intent.putExtra("pageType", "show_subclass_wallpaper");
            intent.putExtra("groupId", tagId);
            intent.putExtra("groupName", item.name);
            intent.putExtra("type", 3);
            // Lets startActivity work when the stored context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public final void setTags(List tags) {
        this.tags =  tags;
    }

    private TextView createTagView(WallpaperItem item) {
        if (item != null) {
            TextView textView = new TextView(context);
            // The item rides along as the view tag so onClick can recover it.
            textView.setTag(item);
            textView.setText(item.name);
            textView.setGravity(Gravity.CENTER);
            Resources res = context.getResources();
            textView.setTextColor(res.getColor(R.color.beautify_90_percent_black_color));
            textView.setBackgroundResource(R.drawable.beautify_wallpaper_tags_background_selector);
            int textSize = res.getDimensionPixelSize(R.dimen.beautify_wallpaper_tag_textview_size);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setOnClickListener(this);
            return textView;
        }
        return null;
    }

    public final void setTagWidth(int tagWidth) {
        this.tagWidth = tagWidth;
    }
}
