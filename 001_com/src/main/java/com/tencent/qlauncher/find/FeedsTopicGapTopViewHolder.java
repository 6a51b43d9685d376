/*
 * Caches the views of one image feeds row that opens with a topic gap image and a topic caption.
 * Once constructed with its owning adapter, bindViews finds the title, image, topic text, label,
 * source, comment count, gap image and divider by id. It then sets this holder as the row's tag
 * for reuse on recycling.
 */
package com.tencent.qlauncher.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * ViewHolder for image feeds entries with a topic text and a top topic gap.
 *
 */
final class FeedsTopicGapTopViewHolder {
    public View divider;
    public ImageView image;
    public TextView title;
    public ImageView topicGapTop;
    public TextView topicText;
    public TextView label;
    public TextView from;
    public TextView commentNum;

    final FindFeedsAdapter owner;

    FeedsTopicGapTopViewHolder(FindFeedsAdapter owner) {
        this.owner = owner;
    }

    public final void bindViews(View convertView, int feedsItemType) {
        this.title = (TextView) convertView.findViewById(R.id.feeds_item_title);
        this.image = (ImageView) convertView.findViewById(R.id.feeds_item_image);
        // The topic text is looked up only by this holder; on a row inflated from a layout without
        // this id the field stays null.
        this.topicText = (TextView) convertView.findViewById(R.id.feeds_topic_text);
        this.label = (TextView) convertView.findViewById(R.id.feeds_item_label);
        this.from = (TextView) convertView.findViewById(R.id.feeds_item_from);
        this.commentNum = (TextView) convertView.findViewById(R.id.feeds_item_commentnum);
        this.topicGapTop = (ImageView) convertView.findViewById(R.id.feeds_item_topic_gap_top);
        this.divider = convertView.findViewById(R.id.feeds_list_item_divider);
        convertView.setTag(this);
    }
}
