/*
 * Shows a list of alarms in a nested ListView inflated from XML. The AlarmListAdapter is made in
 * the constructor and bound in onFinishInflate to the child with id yiya_alarm_list_view; setData
 * swaps in a new list and scene handler and tells the adapter to refresh.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.scene.impl.YiyaAlarmSceneHandler;

import java.util.List;

public class YiyaAlarmListView extends LinearLayout
{
   private ListView listView;
   List alarms;
   private AlarmListAdapter alarmAdapter;
   YiyaAlarmSceneHandler sceneHandler;

   public YiyaAlarmListView(Context context)
   {
      super(context);
      initAdapter(context);
   }

   public YiyaAlarmListView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      initAdapter(context);
   }

   /**
    * The adapter exists from construction, so this can be called before inflation finishes.
    */
   public final void setData(List data, YiyaAlarmSceneHandler handler)
   {
      alarms = data;
      alarmAdapter.notifyDataSetChanged();
      sceneHandler = handler;
   }

   @Override
   protected void onFinishInflate()
   {
      super.onFinishInflate();
      // The cast fails unless the layout uses a YiyaSubListView for this id.
      listView = (YiyaSubListView)findViewById(R.id.yiya_alarm_list_view);
      listView.setAdapter(alarmAdapter);
   }
   
   private void initAdapter(Context context)
   {
      alarmAdapter = new AlarmListAdapter(this);
   }
}
