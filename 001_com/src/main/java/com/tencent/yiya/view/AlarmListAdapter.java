/*
 * An adapter that reads the alarms straight from the YiyaAlarmListView it was given, so that
 * view's alarms field is its data, and notifyDataSetChanged must follow any change to it. Each row
 * keeps its alarm in its tag. The adapter is also the rows' click listener and passes the tapped
 * alarm to the view's sceneHandler.
 */
package com.tencent.yiya.view;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.provider.AlarmDatabase;
import com.tencent.yiya.provider.YiyaAlarm;
import com.tencent.yiya.scene.impl.YiyaAlarmSceneHandler;

/**
 * The rows of the alarm scene's card (YiyaAlarmListView's alarms): each alarm's day, time and
 * label; a tap hands the alarm to the card's scene handler, which opens its edit page.
 */
final class AlarmListAdapter extends BaseAdapter implements View.OnClickListener {
    private final YiyaAlarmListView listView;

    AlarmListAdapter(YiyaAlarmListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // A null alarms list counts as empty. getItem has no such guard and is only reached for
        // positions below this count.
        return listView.alarms == null ? 0 : listView.alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return listView.alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the alarm's own id field.
        return ((YiyaAlarm) getItem(position)).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and every field below is rewritten, so a reused row never keeps an
        // earlier alarm's text.
        View row = convertView != null ? convertView
                : View.inflate(parent.getContext(), R.layout.yiya_alarm_list_item, null);
        // The date is alarmTime in the yiya_alarm_date_format pattern, the time is built from hour
        // and minutes, and the label is shown as stored.
        YiyaAlarm alarm = (YiyaAlarm) getItem(position);
        ((TextView) row.findViewById(R.id.yiya_alarm_item_date)).setText(DateFormat.format(
                parent.getContext().getString(R.string.yiya_alarm_date_format), alarm.alarmTime));
        ((TextView) row.findViewById(R.id.yiya_alarm_item_time)).setText(
                AlarmDatabase.formatTime(alarm.hour, alarm.minutes));
        ((TextView) row.findViewById(R.id.yiya_alarm_item_label)).setText(alarm.label);
        // The tag is reset on each bind, so a tap on a recycled row reports the alarm it shows
        // now.
        row.setTag(alarm);
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        YiyaAlarmSceneHandler handler = listView.sceneHandler;
        // While no scene handler is set, taps on rows do nothing.
        if (handler != null) {
            handler.editAlarm((YiyaAlarm) v.getTag());
        }
    }
}
