/*
 * Shows train search results in a ListView split across three tabs by train type. setData stores
 * the response, the manager and the item-click listener. populateTrains then sorts vecTrainInfo
 * into three lists by iTrainType and opens the tab named by iDefaultType. Clicking a tab title
 * swaps which list the shared TrainListAdapter shows and moves the tab indicator through
 * TabLayoutUtils. onFinishInflate must run before either call, since it creates the adapter and
 * finds the ListView.
 */
package com.tencent.yiya.view;

import TIRI.TrainBetweenTwoStationInfoNode;
import TIRI.YiyaTrainSearchRsp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.util.TabLayoutUtils;
import com.tencent.yiya.manager.YiyaManager;

import java.util.ArrayList;

public class YiyaTrainViewGroup extends LinearLayout
    implements android.view.View.OnClickListener
{
	private Drawable tabLineDrawable;
	
    private TrainListAdapter adapter;
    YiyaTrainSearchRsp searchResult;
    /**
     * -1 until a tab is chosen, so the first selection always applies. After that it is 0 for
     * normalTrains, 2 for dongcheTrains and 3 for gaotieTrains.
     */
    private int currentTab;
    private ArrayList dongcheTrains;
    private ArrayList gaotieTrains;
    private ArrayList normalTrains;
    ListView trainList;
    YiyaManager callback;

    public YiyaTrainViewGroup(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        searchResult = null;
        currentTab = -1;
        dongcheTrains = new ArrayList();
        gaotieTrains = new ArrayList();
        normalTrains = new ArrayList();
        trainList = null;
        callback = null;
    }

    public final void setData(YiyaTrainSearchRsp yiyatrainsearchrsp, android.widget.AdapterView.OnItemClickListener onitemclicklistener, YiyaManager yiyamanager)
    {
        callback = yiyamanager;
        searchResult = yiyatrainsearchrsp;
        // Row clicks go to the caller's listener, not to this view.
        trainList.setOnItemClickListener(onitemclicklistener);
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        adapter = new TrainListAdapter(this);
        trainList = (ListView)findViewById(R.id.yiya_train_list);
        trainList.setAdapter(adapter);
        // ListView shows this view whenever the adapter has no rows, for example a tab with no
        // trains.
        trainList.setEmptyView(findViewById(R.id.yiya_train_empty));
        findViewById(R.id.yiya_gaotie_train_title).setOnClickListener(this);
        findViewById(R.id.yiya_dongche_train_title).setOnClickListener(this);
        findViewById(R.id.yiya_normal_train_title).setOnClickListener(this);
        tabLineDrawable = getResources().getDrawable(R.drawable.yiya_green_tab_line_bg);
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            break;

        case R.id.yiya_normal_train_title:
            // Clicking the tab that is already active is ignored, so the adapter is not reset.
            if(currentTab != 0)
            {
                currentTab = 0;
                adapter.setItems(normalTrains);
                // The indicator index for this tab is 1 while currentTab stores 0; the other two
                // tabs use the same number for both.
                updateTabs(1);
            }
            break;

        case R.id.yiya_dongche_train_title:
            if(currentTab != 2)
            {
                currentTab = 2;
                adapter.setItems(dongcheTrains);
                updateTabs(2);
            }
            break;

        case R.id.yiya_gaotie_train_title:
            if(currentTab != 3)
            {
                currentTab = 3;
                adapter.setItems(gaotieTrains);
                updateTabs(3);
            }
            break;
        }
    }

    /**
     * selectTab gets the tab container, the tab index and the indicator drawable loaded in
     * onFinishInflate.
     */
    private void updateTabs(int i)
    {
    	ViewGroup tabs = (ViewGroup)findViewById(R.id.yiya_train_tab);
        TabLayoutUtils.selectTab(tabs, i, tabLineDrawable);
     
    }

    /**
     * Same mapping as in the list item: hours 5 to 11 give 0, 12 to 17 give 1, any other parsed
     * hour gives 2, and -1 results when split or parsing throws, as for "" or null.
     */
    private static int parseTimePeriod(String s)
    {
        int ret = -1;
        try
        {
            String as[] = s.split("\\:");
            if(as.length > 0)
            {
                int i = Integer.valueOf(as[0]);
                if(i >= 5 && i < 12)
                    ret = 0;
                else
                if(i >= 12 && i < 18)
                	ret = 1;
                else
                	ret = 2;
            }
        }catch(NumberFormatException numberformatexception) {
        	
        }catch(Exception e) {
        	
        }
        
        return ret;
    }

    public final void populateTrains()
    {
        // searchResult must already be set by setData. The lists are only appended to, so each
        // call adds the response's trains on top of those already stored.
        int i = searchResult.vecTrainInfo.size();
        for(int j = 0; j < i; j++)
        {
        	TrainBetweenTwoStationInfoNode trainbetweentwostationinfonode = searchResult.vecTrainInfo.get(j);
            // Type 2 goes to dongcheTrains and 3 to gaotieTrains; every other value, including
            // unknown ones, goes to normalTrains.
            switch(trainbetweentwostationinfonode.iTrainType)
            {
            case 2:
                dongcheTrains.add(trainbetweentwostationinfonode);
                break;

            case 3:
                gaotieTrains.add(trainbetweentwostationinfonode);
                break;

            default:
                normalTrains.add(trainbetweentwostationinfonode);
                break;
            }
        }

        // Uses the same tab mapping as onClick; any iDefaultType other than 2 or 3 opens the
        // normalTrains tab.
        switch(searchResult.iDefaultType)
        {
        default:
            currentTab = 0;
            updateTabs(1);
            adapter.setItems(normalTrains);
            break;

        case 2:
            currentTab = 2;
            updateTabs(2);
            adapter.setItems(dongcheTrains);
            break;

        case 3:
            currentTab = 3;
            updateTabs(3);
            adapter.setItems(gaotieTrains);
            break;
        }
    }

}
