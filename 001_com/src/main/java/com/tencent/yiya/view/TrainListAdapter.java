/*
 * Adapter that feeds a list of train nodes into inflated yiya_train_list_item rows. It binds each
 * row's YiyaTrainListItem with the owning group's callback and search result. setItems replaces
 * the whole list and refreshes it.
 */
package com.tencent.yiya.view;

import TIRI.TrainBetweenTwoStationInfoNode;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

/** The trains of the tab a YiyaTrainViewGroup shows: a YiyaTrainListItem and its ticket button each. */
final class TrainListAdapter extends BaseAdapter {
    private final YiyaTrainViewGroup group;
    private List items = new ArrayList();

    TrainListAdapter(YiyaTrainViewGroup group) {
        this.group = group;
    }

    void setItems(List items) {
        // A null list becomes an empty one, so getCount and getItem never see null.
        this.items = items == null ? new ArrayList() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : View.inflate(parent.getContext(), R.layout.yiya_train_list_item, null);
        YiyaTrainListItem item = (YiyaTrainListItem) row.findViewById(R.id.yiya_train_info_item_root);
        item.bind((TrainBetweenTwoStationInfoNode) getItem(position), group.callback, group.searchResult);
        // The row's charge button gets the just-bound YiyaTrainListItem as its click listener, so
        // a tap on the button goes to that item.
        row.findViewById(R.id.yiya_train_info_item_charge).setOnClickListener(item);
        return row;
    }
}
