/*
 * Caches the child views of one video feeds row. After the holder is built with its owning
 * adapter, bindViews finds the title, thumbnail image, label, source, play count, video length and
 * divider by id. It then stores itself as the row's tag so later binds of a recycled row can fetch
 * it with getTag.
 */
package com.tencent.qlauncher.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * ViewHolder for video feeds entries.
 *
 */
final class FeedsVideoViewHolder {
    public View divider;
    public ImageView image;
    public TextView title;
    public TextView label;
    public TextView from;
    public TextView playCount;
    public TextView videoLength;

    final FindFeedsAdapter owner;

    FeedsVideoViewHolder(FindFeedsAdapter owner) {
        this.owner = owner;
    }

    public final void bindViews(View convertView, int feedsItemType) {
        this.title = (TextView) convertView.findViewById(R.id.feeds_item_title);
        this.image = (ImageView) convertView.findViewById(R.id.feeds_item_image);
        this.label = (TextView) convertView.findViewById(R.id.feeds_item_label);
        this.from = (TextView) convertView.findViewById(R.id.feeds_item_from);
        this.playCount = (TextView) convertView.findViewById(R.id.feeds_item_playcount);
        this.videoLength = (TextView) convertView.findViewById(R.id.feeds_item_video_length);
        this.divider = convertView.findViewById(R.id.feeds_list_item_divider);
        // Without this tag, a recycled row would give the adapter no holder and every lookup would
        // have to run again.
        convertView.setTag(this);
    }
}
