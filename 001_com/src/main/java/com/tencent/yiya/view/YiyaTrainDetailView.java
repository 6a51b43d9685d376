/*
 * Shows a train's stop timetable as a header row above a ListView, and scrolls the list to a
 * chosen station. setSelectedStation stores the target station. setTrainList then swaps in the
 * stop list, tells the ListView's adapter to refresh and selects the matching row. The ListView
 * and its adapter are created in onFinishInflate, so both setters are for use after inflation. The
 * target must be set before setTrainList for the scroll to use it.
 */
package com.tencent.yiya.view;

import TIRI.CheciNodeInfo;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.qqlauncher.R;

import java.util.List;

/**
 * 用于显示列车的时间表
 */
public class YiyaTrainDetailView extends LinearLayout
{
    String targetStation;
    String targetExtra;
    /**
     * Raw list whose elements are read as CheciNodeInfo by findSelectedIndex.
     */
    List trainList;
    private ListView listView;

    public YiyaTrainDetailView(Context context)
    {
        super(context);
        targetStation = null;
        targetExtra = null;
    }

    public YiyaTrainDetailView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        targetStation = null;
        targetExtra = null;
    }

    public final void setTrainList(List list)
    {
        trainList = list;
        ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
        // The selection is computed after the refresh, so the index refers to rows of the new
        // list.
        int selectedIndex = findSelectedIndex();
        listView.setSelection(selectedIndex);
    }

    /**
     * 找到与目标站点名称匹配的站点位置，找不到时返回0
     */
    private int findSelectedIndex()
    {
        int count = trainList.size();
        for (int i = 0; i < count; i++)
        {
            // The stop name is split on a literal dot and only the part after the first dot is
            // compared, so "x.y" matches the target "y". A name with no dot never matches.
            String as[] = ((CheciNodeInfo)trainList.get(i)).sZhanming.split("\\.");
            if (as.length > 1 && as[1].equals(targetStation))
                return i;
        }

        // Also the result for an empty list or when no station matches, which leaves the list at
        // its first row.
        return 0;
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        listView = (ListView)findViewById(R.id.yiya_train_detail_list);
        TrainStopAdapter adpter = new TrainStopAdapter(this);
        listView.setAdapter(adpter);
        YiyaTrainDetailTitle listitem = (YiyaTrainDetailTitle)findViewById(R.id.yiya_train_detail_title);
        Resources resources = getResources();
        // Header cells get the four column-title strings, drawn in the content text color at the
        // 18 size.
        listitem.setRowData(resources.getString(R.string.yiya_train_station_title), resources.getString(R.string.yiya_train_arrive_title), resources.getString(R.string.yiya_train_start_title), resources.getString(R.string.yiya_train_stay_title), resources.getColor(R.color.yiya_content_text_color), resources.getDimension(R.dimen.yiya_txt_size_18));
    }

    public final void setSelectedStation(String station, String extra)
    {
        targetStation = station;
        targetExtra = extra;
    }
}
