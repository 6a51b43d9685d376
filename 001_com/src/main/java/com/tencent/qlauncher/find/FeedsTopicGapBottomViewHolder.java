/*
 * Caches the views of one image feeds row that ends with a topic gap image. After construction
 * with its owning adapter, bindViews looks up each child view by id, including the bottom gap
 * image. It then tags the row with this holder so the list can reuse it when the row is recycled.
 */
package com.tencent.qlauncher.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * ViewHolder for image feeds entries with a bottom topic gap.
 *
 */
final class FeedsTopicGapBottomViewHolder {
    public View divider;
    public ImageView image;
    public TextView title;
    public ImageView topicGapBottom;
    public TextView label;
    public TextView from;
    public TextView commentNum;

    final FindFeedsAdapter owner;

    FeedsTopicGapBottomViewHolder(FindFeedsAdapter owner) {
        this.owner = owner;
    }

    public final void bindViews(View convertView, int feedsItemType) {
        this.title = (TextView) convertView.findViewById(R.id.feeds_item_title);
        this.image = (ImageView) convertView.findViewById(R.id.feeds_item_image);
        this.label = (TextView) convertView.findViewById(R.id.feeds_item_label);
        this.from = (TextView) convertView.findViewById(R.id.feeds_item_from);
        this.commentNum = (TextView) convertView.findViewById(R.id.feeds_item_commentnum);
        // findViewById gives null when the inflated layout has no view with this id, so this field
        // holds a view only for layouts that contain the gap image.
        this.topicGapBottom = (ImageView) convertView.findViewById(R.id.feeds_item_topic_gap_bottom);
        this.divider = convertView.findViewById(R.id.feeds_list_item_divider);
        convertView.setTag(this);
    }
}
