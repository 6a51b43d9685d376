/*
 * Shows candidate places as two-line rows of name over address for the route selection page.
 * setData swaps the backing list without refreshing, so the caller must call notifyDataSetChanged
 * afterward.
 */
package com.tencent.yiya.view;

import TIRI.NaviPoiList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The candidate places (NaviPoiList) of a route's start or end, for YiyaMapPathSelectFragment. */
final class PoiListAdapter extends BaseAdapter {
    private final YiyaMapPathSelectFragment fragment;
    /**
     * Null until setData is called; a null list shows as empty.
     */
    private ArrayList data;

    PoiListAdapter(YiyaMapPathSelectFragment fragment) {
        this.fragment = fragment;
    }

    void setData(ArrayList data) {
        // The list is kept by reference, so later edits to it show on the next refresh.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        // Each element must be a NaviPoiList; its name and addr fill the two lines.
        NaviPoiList poi = (NaviPoiList) getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(poi.name);
        ((TextView) row.findViewById(android.R.id.text2)).setText(poi.addr);
        return row;
    }
}
