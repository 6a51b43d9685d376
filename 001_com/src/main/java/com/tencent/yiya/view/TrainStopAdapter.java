/*
 * Adapter that reads its stops from the detail view's trainList on every call and holds no copy; a
 * null list shows as zero rows. Each row is a YiyaTrainDetailItem sized to the list item height
 * and filled with one CheciNodeInfo's station, arrival, departure and stay.
 */
package com.tencent.yiya.view;

import TIRI.CheciNodeInfo;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.tencent.qqlauncher.R;

/** A train's stops (YiyaTrainDetailView's list): station, arrival, departure and stay per row. */
final class TrainStopAdapter extends BaseAdapter {
    private final YiyaTrainDetailView view;

    TrainStopAdapter(YiyaTrainDetailView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        return view.trainList == null ? 0 : view.trainList.size();
    }

    @Override
    public Object getItem(int position) {
        return view.trainList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Resources res = parent.getResources();
        // A recycled view is reused only if it is already a YiyaTrainDetailItem; anything else is
        // replaced by a new one.
        YiyaTrainDetailItem row = convertView instanceof YiyaTrainDetailItem ? (YiyaTrainDetailItem) convertView
                : new YiyaTrainDetailItem(parent.getContext());
        // Layout params are set on every bind, reused rows included, so each row always has the
        // full width and the list item height.
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                res.getDimensionPixelSize(R.dimen.yiya_listitem_height)));
        CheciNodeInfo stop = (CheciNodeInfo) getItem(position);
        // Text colour and size are read from resources on every bind.
        row.setRowData(stop.sZhanming, stop.sArriveTime, stop.sDepartTime, stop.sStayTime,
                res.getColor(R.color.yiya_content_text_color), res.getDimension(R.dimen.yiya_txt_size_16));
        return row;
    }
}
