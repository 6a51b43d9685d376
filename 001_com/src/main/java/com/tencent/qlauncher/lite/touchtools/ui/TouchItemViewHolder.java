/*
 * Caches the child views of one touch_list_item row, so TouchListAdapter can rebind recycled rows
 * without repeating findViewById lookups.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

final class TouchItemViewHolder {

    final ChoosePanel panel;
    /**
     * Each field is assigned once here; the adapter changes only their content and visibility.
     */
    CheckBox checkBox;
    TextView titleText;
    ImageView iconView;
    LinearLayout lineLayout;
    ImageView redDot;
    /**
     * The adapter makes exactly one of iconView and noAppIcon visible per row.
     */
    ImageView noAppIcon;

    public TouchItemViewHolder(ChoosePanel choosePanel, View convertView) {
        panel = choosePanel;
        checkBox = (CheckBox) convertView.findViewById(R.id.other_checkbox);
        titleText = (TextView) convertView.findViewById(R.id.other_text);
        iconView = (ImageView) convertView.findViewById(R.id.other_image);
        lineLayout = (LinearLayout) convertView.findViewById(R.id.other_line);
        redDot = (ImageView) convertView.findViewById(R.id.other_reddot);
        noAppIcon = (ImageView) convertView.findViewById(R.id.other_image_noapp);
    }

}
