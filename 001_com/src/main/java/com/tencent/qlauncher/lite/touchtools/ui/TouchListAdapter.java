/*
 * Feeds a ChoosePanel list with rows built from AppInfoItem entries. getView reuses a row and its
 * TouchItemViewHolder through the view tag, then sets the check state, label, icon, divider and
 * red dot from the item at that position. loadIcon draws a fixed drawable for three built-in
 * entries and starts an IconLoadTask for every other package.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.qlauncher.lite.touchtools.AppInfoItem;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;

import java.util.List;

final class TouchListAdapter extends BaseAdapter {
    /**
     * Holds AppInfoItem objects; each access casts, so any other element type fails inside
     * getView's catch.
     */
    private List items;
    private Context context;

    final ChoosePanel panel;

    public TouchListAdapter(ChoosePanel choosePanel, Context context, List items) {
        panel = choosePanel;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final View getView(int position, View convertView, ViewGroup parent) {
        TouchItemViewHolder vh;
        try {
            if (convertView != null) {
                vh = (TouchItemViewHolder) convertView.getTag();
            } else {
                // Inflated without a parent, so the inflater does not apply the row root's XML
                // layout parameters.
                convertView = LayoutInflater.from(this.context).inflate(R.layout.touch_list_item, null);
                vh = new TouchItemViewHolder(panel, convertView);
                convertView.setTag(vh);
            }
            // A usage count of 0 unchecks the box; any other value, including a negative one,
            // checks it.
            vh.checkBox.setChecked(((AppInfoItem) this.items.get(position)).getUsageCount() != 0);
            vh.titleText.setText(((AppInfoItem) this.items.get(position)).getLabel());
            // Every visibility is set in both branches because recycled rows keep the previous
            // item's state. A positionX of 1 selects the package icon loaded by loadIcon; other
            // values show the item's own drawable on noAppIcon.
            if (((AppInfoItem) this.items.get(position)).getPositionX() != 1) {
                vh.iconView.setVisibility(View.INVISIBLE);
                vh.noAppIcon.setVisibility(View.VISIBLE);
                TouchToolsHelper.setViewBackground(vh.noAppIcon, ((AppInfoItem) this.items.get(position)).getIcon());
            } else {
                vh.iconView.setVisibility(View.VISIBLE);
                vh.noAppIcon.setVisibility(View.INVISIBLE);
                loadIcon(vh.iconView, position);
            }
            if (1 == ((AppInfoItem) this.items.get(position)).getRank()) {
                vh.lineLayout.setVisibility(View.VISIBLE);
            } else {
                vh.lineLayout.setVisibility(View.GONE);
            }
            if (1 == ((AppInfoItem) this.items.get(position)).getPositionY()) {
                vh.redDot.setVisibility(View.VISIBLE);
            } else {
                vh.redDot.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void loadIcon(ImageView imageView, int position) {
        String packageName = ((AppInfoItem) this.items.get(position)).getPackageName();

        // Skips loading once the panel view is gone, which leaves the icon unchanged.
        if (panel.panelView == null) {
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (packageName.equals("fastlink_theme") || packageName.equals("fastlink_redassist") || packageName.equals("fastlink_search")) {
            TouchToolsHelper.setViewBackground(imageView, ((AppInfoItem) this.items.get(position)).getIcon());
        } else {
            Drawable preLoadIcon = ((AppInfoItem) this.items.get(position)).getIcon();
            IconLoadTask selectIconTask = new IconLoadTask( panel, packageName, imageView, preLoadIcon);
            selectIconTask.execute();
        }
    }

}
