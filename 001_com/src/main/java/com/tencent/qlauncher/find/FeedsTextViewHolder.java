/*
 * Caches the views of one text-only feeds row. bindViews finds the title, label, source, comment
 * count and divider by id in the inflated row and stores this holder as the row's tag.
 */
package com.tencent.qlauncher.find;

import android.view.View;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * ViewHolder for text feeds entries.
 *
 */
final class FeedsTextViewHolder {
    public View divider;
    public TextView title;
    public TextView label;
    public TextView from;
    public TextView commentNum;

    final FindFeedsAdapter owner;

    FeedsTextViewHolder(FindFeedsAdapter owner) {
        this.owner = owner;
    }

    public final void bindViews(View convertView, int feedsItemType) {
        this.title = (TextView) convertView.findViewById(R.id.feeds_item_title);
        this.label = (TextView) convertView.findViewById(R.id.feeds_item_label);
        this.from = (TextView) convertView.findViewById(R.id.feeds_item_from);
        this.commentNum = (TextView) convertView.findViewById(R.id.feeds_item_commentnum);
        this.divider = convertView.findViewById(R.id.feeds_list_item_divider);
        // Storing the holder as the tag lets a recycled row be reused through getTag instead of
        // repeating every findViewById lookup.
        convertView.setTag(this);
    }
}
