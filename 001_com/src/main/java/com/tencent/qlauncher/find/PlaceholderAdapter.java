package com.tencent.qlauncher.find;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The feeds list's adapter while no feeds are loaded: it has no rows, so only the list's headers
 * (the search bar and the suggested apps) show.
 */
final class PlaceholderAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
