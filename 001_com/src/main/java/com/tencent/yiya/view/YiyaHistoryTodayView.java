/*
 * Lists the text of each node in a HistoryTodayRsp. setData keeps the manager and the response,
 * copies each node's sText into historyItems, and binds them to the YiyaSubListView through an
 * ArrayAdapter that uses the yiya_history_today_item row layout. Item clicks go to a
 * HistoryItemClickListener built with this view. isDoubleClick gives a 1200 ms repeat-tap check.
 */
package com.tencent.yiya.view;

import TIRI.HistoryNode;
import TIRI.HistoryTodayRsp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;

import java.util.ArrayList;

/** 显示今天历史 */
public class YiyaHistoryTodayView extends LinearLayout {
    private YiyaSubListView listView = null;
    /**
     * Backing list of the adapter, one string per node in response order; setData appends to it.
     */
    private ArrayList historyItems = new ArrayList();
    HistoryTodayRsp response;
    YiyaManager yiyaManager;
    private long lastClickTime = 0;

    public YiyaHistoryTodayView(Context context) {
        super(context);
    }

    public YiyaHistoryTodayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setData(YiyaManager manager, HistoryTodayRsp rsp) {
        yiyaManager = manager;
        response = rsp;

        // vHistoryNode is a raw list whose elements are cast to HistoryNode; an element of another
        // type would throw ClassCastException.
        final ArrayList nodeList = rsp.vHistoryNode;
        final int nodes = nodeList.size();
        for(int i = 0; i < nodes; ++i) {
            historyItems.add(((HistoryNode)nodeList.get(i)).sText);
        }
        listView = (YiyaSubListView) findViewById(R.id.yiya_history_today_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.yiya_history_today_item, historyItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Same check as the help view but with a 1200 ms window, and it records the time on every
     * call. Example: calls at 5000 and 5900 ms return false, then true.
     */
    final boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean result = (lastClickTime != 0 &&
                currentTime - lastClickTime < 1200);
        lastClickTime = currentTime;
        return result;
    }
}
