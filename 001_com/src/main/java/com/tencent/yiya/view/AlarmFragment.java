/*
 * Lists every alarm from the alarm content provider in a ListView, ordered by ascending alarm
 * time, with an empty view shown when there are none. AlarmCursorAdapter binds each row and shows
 * a date header only on the first alarm of each calendar day, found by comparing the row's time
 * column with the previous row's. Enabled and disabled alarms use two color lists, loaded in
 * onCreate before any row is bound. onDestroyView drops the cursor, dismisses the loading dialog
 * and reports statistics if getDialogManager ever made a manager.
 */
package com.tencent.yiya.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.yiya.YiyaDialog;
import com.tencent.yiya.manager.StatisticsManager;
import com.tencent.yiya.util.TabLayoutUtils;
import com.tencent.yiya.provider.AlarmDatabase;

import java.util.Calendar;

/**
 * 闹钟列表界面
 */
public class AlarmFragment extends YiyaBaseFragment implements
        View.OnClickListener {

    YiyaDialog loadingDialog;

    /**
     * Made lazily by getDialogManager; until something asks for it, it stays null and nothing is
     * reported on destroy.
     */
    private StatisticsManager dialogManager;

    Typeface typeface;

    // 数据库数据的Adapter
    private CursorAdapter adapter;

    /**
     * One holder shared by every header; getDateHeaderHolder overwrites its date on each call, so
     * its text holds only until the next call.
     */
    private DateHeaderHolder dateHeaderHolder;

    ColorStateList normalColor;
    ColorStateList disabledColor;

    public AlarmFragment() {
    }

    public AlarmFragment(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        normalColor = res.getColorStateList(R.color.yiya_alarm_time_item_selector);
        disabledColor = res.getColorStateList(R.color.yiya_alarm_time_item_selector_disabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        Activity activity = getActivity();

        View root = inflater.inflate(R.layout.yiya_alarm_list, container,false);
        // Top padding equals the status bar height so the title sits below the bar.
        root.setPadding(root.getPaddingLeft(), StatusBarHelper.getInstance().getStatusBarHeight(),
                root.getPaddingRight(), root.getPaddingBottom());

        View titleView = root.findViewById(R.id.yiya_alarm_title);
        TabLayoutUtils.setTitle(titleView, R.string.yiya_setting_alarm_list);
        titleView.findViewById(R.id.yiya_setting_back).setOnClickListener(this);

        ListView alarmList = (ListView) root.findViewById(R.id.yiya_alarm_list);
        View empty = root.findViewById(R.id.yiya_alarm_empty);
        alarmList.setEmptyView(empty);

        // 数据库查询，得到数据的cursor
        Cursor cursor = activity.getContentResolver().query(
                AlarmDatabase.contentUri, AlarmDatabase.projection, null,
                null, "alarmtime ASC");
        // 生成适用于数据库数据的Adapter
        adapter = new AlarmCursorAdapter(this, activity, cursor);
        // The ascending alarmtime sort keeps same-day rows next to each other, which isFirstInDay
        // relies on when it compares each row only with the row before it.
        alarmList.setAdapter(adapter);

        attachContentView(root);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Changing to a null cursor closes the old one, so the query doesn't stay open after the
        // view is gone.
        adapter.changeCursor(null);
        super.onDestroyView();
        dismissLoadingDialog();

        if (dialogManager != null) {
            dialogManager.report(getActivity());
        }
    }

    final StatisticsManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new StatisticsManager();
        }
        return dialogManager;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yiya_setting_back:
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
            break;
        default:
            break;
        }
    }

    // 关闭加载对话框的动作
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    // 将已分配的holder，分配一个对应数据
    private DateHeaderHolder getDateHeaderHolder(long date) {
        if (dateHeaderHolder == null)
            dateHeaderHolder = new DateHeaderHolder(this);
        // bindView reads the text right after this call, before the next row can overwrite the
        // date.
        dateHeaderHolder.date = date;

        return dateHeaderHolder;
    }

    // 格式化日期
    private static String formatDate(Context context, long date) {
        // Calendar months start at zero, hence the +1: March, which Calendar numbers 2, is passed
        // to the format string as 3.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        return context.getString(R.string.yiya_alarm_small_date_format,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }

    // 根据cursor的位置，决定对应的这个日期是否是一天中闹钟的第一条
    private static boolean isFirstInDay(Cursor cursor, int position) {
        // Row 0 always starts a day. Any other row reads column 5 from the row before, then moves
        // back to its own position, because bindView goes on reading this row's columns after the
        // call. For example, two rows at 08:00 and 20:00 on the same day give false for the second
        // row.
        boolean firstInDay = true;
        if (position != 0) {
            cursor.moveToPosition(position - 1);
            long prev = cursor.getLong(5);

            cursor.moveToPosition(position);
            firstInDay = !isSameDay(prev, cursor.getLong(5));
        }
        return firstInDay;
    }

    // 判断相同的Day
    private static boolean isSameDay(long a, long b) {
        // Compares year, month and day in the default time zone, so two times an hour apart across
        // midnight count as different days.
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        int ay = ca.get(Calendar.YEAR);
        int am = ca.get(Calendar.MONTH);
        int ad = ca.get(Calendar.DAY_OF_MONTH);

        ca.setTimeInMillis(b);
        int by = ca.get(Calendar.YEAR);
        int bm = ca.get(Calendar.MONTH);
        int bd = ca.get(Calendar.DAY_OF_MONTH);

        return (ay == by && am == bm && ad == bd);
    }

    /** The day shown above the first alarm of that day. */
    static final class DateHeaderHolder {
        private final AlarmFragment fragment;
        long date;

        DateHeaderHolder(AlarmFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Needs the fragment to be attached, because the format string is read through its
         * activity.
         */
        String getText() {
            return formatDate(fragment.getActivity(), date);
        }
    }

    /** One row an alarm (layout yiya_alarm_list_item): time, label, and the day above a day's first alarm. */
    static final class AlarmCursorAdapter extends CursorAdapter {
        private final AlarmFragment fragment;

        AlarmCursorAdapter(AlarmFragment fragment, Context context, Cursor cursor) {
            // Flags 0 means no auto-requery and no content observer, so the list doesn't refresh
            // itself when alarms change.
            super(context, cursor, 0);
            this.fragment = fragment;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.yiya_alarm_list_item, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Columns are read by index: 1 goes into the label, 2 and 3 are the two halves of the
            // time, 5 is the millisecond time for the day header, and nonzero 6 picks the normal
            // color.
            TextView date = (TextView) view.findViewById(R.id.yiya_alarm_item_date);
            boolean first = isFirstInDay(cursor, cursor.getPosition());
            // Visibility is set both ways because row views are recycled, and a reused header row
            // must be hidden again.
            date.setVisibility(first ? View.VISIBLE : View.GONE);
            if (first) {
                date.setText(fragment.getDateHeaderHolder(cursor.getLong(5)).getText());
            }
            ColorStateList color = cursor.getInt(6) != 0 ? fragment.normalColor : fragment.disabledColor;
            TextView time = (TextView) view.findViewById(R.id.yiya_alarm_item_time);
            // For example, 7 and 5 show as 07:05.
            time.setText(String.format("%02d:%02d", cursor.getInt(2), cursor.getInt(3)));
            time.setTextColor(color);
            if (fragment.typeface != null) {
                time.setTypeface(fragment.typeface);
            }
            TextView label = (TextView) view.findViewById(R.id.yiya_alarm_item_label);
            label.setText(cursor.getString(1));
            label.setTextColor(color);
        }
    }
}
