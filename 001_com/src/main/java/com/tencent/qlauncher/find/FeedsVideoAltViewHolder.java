/*
 * Caches the child views of one video feeds row in its alternative layout. bindViews, called after
 * construction with the owning adapter, looks up the title, image, label, source, play count,
 * video length and divider by id. It then tags the row with this holder so a recycled row skips
 * those lookups.
 */
package com.tencent.qlauncher.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * ViewHolder for an alternative layout of video feeds entries.
 *
 */
final class FeedsVideoAltViewHolder {
    public View divider;
    public ImageView image;
    public TextView title;
    public TextView label;
    public TextView from;
    public TextView playCount;
    public TextView videoLength;

    final FindFeedsAdapter owner;

    FeedsVideoAltViewHolder(FindFeedsAdapter owner) {
        this.owner = owner;
    }

    public final void bindViews(View convertView, int feedsItemType) {
        this.title = (TextView) convertView.findViewById(R.id.feeds_item_title);
        this.image = (ImageView) convertView.findViewById(R.id.feeds_item_image);
        this.label = (TextView) convertView.findViewById(R.id.feeds_item_label);
        this.from = (TextView) convertView.findViewById(R.id.feeds_item_from);
        // Play count and video length take the place of the comment count that the text and image
        // holders read.
        this.playCount = (TextView) convertView.findViewById(R.id.feeds_item_playcount);
        this.videoLength = (TextView) convertView.findViewById(R.id.feeds_item_video_length);
        this.divider = convertView.findViewById(R.id.feeds_list_item_divider);
        convertView.setTag(this);
    }
}
