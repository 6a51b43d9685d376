/*
 * Serves as both the list adapter and the click handler of the weekly repeat dialog, reading and
 * toggling the edit page alarm's daysOfWeek directly. A row position is the day index passed to
 * daysOfWeek, so the string array's order must match it.
 */
package com.tencent.yiya.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.tencent.qqlauncher.R;

/**
 * The weekly repeat dialog of the alarm edit page: the seven days (Monday first, as DaysOfWeek
 * counts them), each checked when the alarm repeats on it; a tap turns the day on or off.
 */
final class RepeatDialogListener extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final AlarmEditFragment fragment;
    private final String[] days;

    RepeatDialogListener(AlarmEditFragment fragment) {
        this.fragment = fragment;
        // The day names are loaded from resources once; their count sets the number of rows.
        this.days = fragment.getResources().getStringArray(R.array.yiya_alarm_week_days);
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : View.inflate(parent.getContext(), android.R.layout.simple_list_item_multiple_choice, null));
        row.setText(days[position]);
        // Each bind reads the current bit, so rows reflect every tap made so far.
        row.setChecked(fragment.alarm.daysOfWeek.isSet(position));
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the day's bit: tapping Monday (position 0) on an alarm that does not repeat sets
        // it, and tapping again clears it.
        fragment.alarm.daysOfWeek.set(position, !fragment.alarm.daysOfWeek.isSet(position));
        // The refresh redraws the check marks from the alarm, because a row's checked state is set
        // only in getView.
        notifyDataSetChanged();
    }
}
