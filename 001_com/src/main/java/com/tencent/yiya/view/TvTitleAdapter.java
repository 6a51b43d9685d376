/*
 * Adapter over the group's titles list, read live on every call, that shows each YiyaTrailerInfo
 * in a YiyaTvListItem; a null list gives zero rows.
 */
package com.tencent.yiya.view;

import TIRI.YiyaTrailerInfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** The TV programmes of a YiyaTvViewGroup (its titles), one YiyaTvListItem each. */
final class TvTitleAdapter extends BaseAdapter {
    private final YiyaTvViewGroup group;

    TvTitleAdapter(YiyaTvViewGroup group) {
        this.group = group;
    }

    @Override
    public int getCount() {
        return group.titles == null ? 0 : group.titles.size();
    }

    @Override
    public Object getItem(int position) {
        return group.titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a YiyaTvListItem is reused; any other convert view is ignored, and a new item is
        // built with no attribute set.
        YiyaTvListItem item = convertView instanceof YiyaTvListItem ? (YiyaTvListItem) convertView
                : new YiyaTvListItem(parent.getContext(), null);
        item.setTrailerInfo((YiyaTrailerInfo) getItem(position));
        return item;
    }
}
