/*
 * Caches the child views of one image feeds row so a list adapter can fill a recycled row without
 * searching its view tree again. The owning FindFeedsAdapter is given at construction. bindViews
 * then looks up the title, image, label, source, comment count and divider views by id and tags
 * the row with this holder.
 */
package com.tencent.qlauncher.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * ViewHolder for feeds entries with an image.
 *
 */
final class FeedsImageViewHolder2 {
    public View divider;
    public ImageView image;
    public TextView title;
    public TextView label;
    public TextView from;
    public TextView commentNum;

    final FindFeedsAdapter owner;

    FeedsImageViewHolder2(FindFeedsAdapter owner) {
        this.owner = owner;
    }

    public final void bindViews(View convertView, int feedsItemType) {
        this.title = (TextView) convertView.findViewById(R.id.feeds_item_title);
        this.image = (ImageView) convertView.findViewById(R.id.feeds_item_image);
        this.label = (TextView) convertView.findViewById(R.id.feeds_item_label);
        this.from = (TextView) convertView.findViewById(R.id.feeds_item_from);
        this.commentNum = (TextView) convertView.findViewById(R.id.feeds_item_commentnum);
        this.divider = convertView.findViewById(R.id.feeds_list_item_divider);
        convertView.setTag(this);
    }
}
