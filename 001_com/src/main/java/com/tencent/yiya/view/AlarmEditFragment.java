/*
 * Edits one alarm. onCreateView fills the label, time, date and repeat rows from the alarm. Clicks
 * open time, date or weekly-repeat dialogs, or change the alarm's days of week directly.
 * onDestroyView writes the alarm to the database and hands it to the listener. The alarm comes
 * from the constructor, or from the "alarm" argument when the page is made again through the
 * no-argument constructor. The window's soft-input mode is switched to pan while the page is shown
 * and put back when its view is destroyed, and the back button goes back 200 ms after hiding the
 * keyboard, through a main-thread Handler message.
 */
package com.tencent.yiya.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.YiyaDatePickerDialog;
import com.tencent.yiya.YiyaDialog;
import com.tencent.yiya.YiyaTimePickerDialog;
import com.tencent.yiya.provider.AlarmDatabase;
import com.tencent.yiya.provider.YiyaAlarm;
import com.tencent.yiya.util.TabLayoutUtils;

/**
 * 闹钟编辑界面
 */
public final class AlarmEditFragment extends YiyaBaseFragment implements
        DialogInterface.OnDismissListener, Handler.Callback, View.OnClickListener,
        TextView.OnEditorActionListener {

    /**
     * Main-thread handler with this fragment as its callback; it only carries the delayed back
     * action (what 0) posted by the back button.
     */
    private Handler handler;

    // 设置响应回调
    private OnAlarmChangedListener alarmChangedListener;

    // 闹钟修改数据界面
    private View daysOfWeekLayout;
    private TextView repeatView;
    private EditText labelEdit;
    private YiyaAlarmRepeatView repeatNoneView;
    private YiyaAlarmRepeatView repeatEveryDayView;
    private YiyaAlarmRepeatView repeatEveryWeekView;

    TextView timeView;
    TextView dateView;
    /**
     * The alarm being edited; repeat choices change its daysOfWeek in place, and saveAlarm writes
     * it back with enabled set and a non-empty label.
     */
    YiyaAlarm alarm;
    YiyaTimePickerDialog timeDialog;
    YiyaDatePickerDialog dateDialog;
    private YiyaDialog repeatDialog;

    // 清除按钮字体
    private Typeface typeface;

    /**
     * Soft-input mode the activity window had before onCreateView switched it to adjust-pan;
     * onDestroyView puts this value back.
     */
    private int savedSoftInputMode;

    private RepeatDialogListener repeatDialogListener;

    public AlarmEditFragment() {
    }

    /**
     * Only the alarm is put in the arguments; the typeface lives in a field, so a page made again
     * through the no-argument constructor passes a null typeface to the clear button.
     */
    public AlarmEditFragment(YiyaAlarm alarm, Typeface typeface) {
        this.alarm = alarm;
        this.typeface = typeface;
        // Kept in the arguments, so a page the system makes again (rotation, restore) has its alarm.
        Bundle args = new Bundle();
        args.putParcelable("alarm", alarm);
        setArguments(args);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 记录原有的键盘显示模式，界面销毁时恢复
        Activity activity = getActivity();
        Window window = activity.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        savedSoftInputMode = wlp.softInputMode;
        // Adjust-pan shifts the window to keep the focused label field visible above the keyboard
        // instead of resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
        View root = inflater.inflate(R.layout.yiya_alarm_modify, container,false);
        settingViewHolder = new SettingViewHolder(root);

        View titleView = root.findViewById(R.id.yiya_setting_title_view);
        TabLayoutUtils.setTitle(titleView, R.string.yiya_alarm_dialog_title);
        root.findViewById(R.id.yiya_setting_back).setOnClickListener(this);

        // Null after creation through the no-argument constructor, in which case the alarm is read
        // back from the arguments set by the other constructor.
        if (alarm == null) {
            alarm = getArguments().getParcelable("alarm");
        }
        labelEdit = (EditText) root.findViewById(R.id.yiya_alarm_label);
        labelEdit.setText(alarm.label);
        // Enter or Done on the label closes the keyboard through onEditorAction.
        labelEdit.setOnEditorActionListener(this);

        TextView clearBtn = (TextView) root.findViewById(R.id.yiya_alarm_clear);
        clearBtn.setOnClickListener(this);
        clearBtn.setTypeface(typeface);

        timeView = (TextView) root.findViewById(R.id.yiya_alarm_info_time);
        timeView.setOnClickListener(this);
        // Each info row shows a fixed title followed by its value, with only the value styled; see
        // setTitledText.
        setTitledText(timeView, R.string.yiya_alarm_time_text,
                AlarmDatabase.formatTime(alarm.hour, alarm.minutes));

        dateView = (TextView) root.findViewById(R.id.yiya_alarm_info_date);
        dateView.setOnClickListener(this);
        // The date pattern comes from resources and is applied to alarm.alarmTime, the same
        // millisecond time the date picker starts from.
        setTitledText(
                dateView,
                R.string.yiya_alarm_date_text,
                DateFormat.format(
                        getResources().getString(R.string.yiya_alarm_date_format),
                        alarm.alarmTime));

        repeatNoneView = (YiyaAlarmRepeatView) root.findViewById(R.id.yiya_alarm_info_repeat_none);
        repeatNoneView.setOnClickListener(this);
        repeatEveryDayView = (YiyaAlarmRepeatView) root.findViewById(R.id.yiya_alarm_info_repeat_every_day);
        repeatEveryDayView.setOnClickListener(this);
        repeatEveryWeekView = (YiyaAlarmRepeatView) root.findViewById(R.id.yiya_alarm_info_repeat_every_week);
        repeatEveryWeekView.setOnClickListener(this);
        daysOfWeekLayout = root.findViewById(R.id.yiya_alarm_info_days_of_week);

        repeatView = (TextView) root.findViewById(R.id.yiya_alarm_info_repeat);
        repeatView.setOnClickListener(this);
        // Marks one of the three repeat choices and writes the repeat summary from the alarm's
        // current days of week.
        updateRepeatView();

        handler = new Handler(Looper.getMainLooper(), this);

        attachContentView(root);
        return contentView;
    }
    
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is the action id for a plain Enter key; both it and Done hide the keyboard and
        // return true so the action is consumed, while any other action returns false for default
        // handling.
        switch (actionId) {
        case EditorInfo.IME_NULL:
        case EditorInfo.IME_ACTION_DONE:
            Activity activity = getActivity();
            if (activity == null) {
                return true;
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(labelEdit.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Everything below needs the activity, so a fragment that is already detached neither
        // saves the alarm nor calls the listener.
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            window.setSoftInputMode(savedSoftInputMode);
            // Open dialogs are closed and their fields cleared so none stays showing over the
            // activity once this page's view is gone.
            dismissDatePicker();
            dismissTimePicker();
            dismissRepeatDialog();
            // 关闭界面时关闭输入法
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(labelEdit.getWindowToken(), 0);

            // 保存闹钟并通知回调
            saveAlarm();
            if (alarmChangedListener != null) {
                // The listener gets the same alarm object just written, with enabled true and its
                // final label.
                alarmChangedListener.onAlarmChanged(alarm);
            }

        }
    }

    /**
     * Every save re-enables the alarm, and an empty label falls back to the list-title string, so
     * clearing the field and leaving stores that default text rather than an empty label. Without
     * an activity the fields still change but nothing is written.
     */
    private void saveAlarm() {
        alarm.enabled = true;
        Editable text = labelEdit.getText();
        if (TextUtils.isEmpty(text)) {
            alarm.label = getResources().getString(
                    R.string.yiya_alarm_list_title_text);
        } else {
            alarm.label = text.toString();
        }
        Activity activity = getActivity();
        if (activity != null) {
            AlarmDatabase.updateAlarm(activity, alarm);
        }

    }

    public final void setOnAlarmChangedListener(OnAlarmChangedListener l) {
        alarmChangedListener = l;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.yiya_alarm_info_time:
            if (getActivity() != null && !isBusy()) {
                showTimePicker();
            }
            break;
        case R.id.yiya_alarm_info_date:
            if (getActivity() != null && !isBusy()) {
                showDatePicker();
            }
            break;
        case R.id.yiya_alarm_info_repeat:
            // The repeat row only shows or hides the three choices; it doesn't change the alarm.
            toggleDaysOfWeek();
            break;
        case R.id.yiya_alarm_info_repeat_none:
            // None and every-day change the alarm at once, then refresh the selection and the
            // summary.
            alarm.daysOfWeek.clear();
            updateRepeatView();
            break;
        case R.id.yiya_alarm_info_repeat_every_day:
            alarm.daysOfWeek.setEveryDay();
            updateRepeatView();
            break;
        case R.id.yiya_alarm_info_repeat_every_week:
            if (getActivity() != null) {
                // Every-week is marked before its dialog opens; when the dialog is dismissed,
                // onDismiss runs updateRepeatView, which reselects whichever choice the alarm's
                // days then match.
                showEveryWeekSelected();
                showRepeatDialog();
            }

            break;
        case R.id.yiya_alarm_clear:
            // An empty label here is saved as the default title text when the page closes.
            labelEdit.setText("");
            break;
        case R.id.yiya_setting_back:
            Activity activity = getActivity();
            if (activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(labelEdit.getWindowToken(), 0);
                // Going back waits 200 ms after the keyboard is hidden and runs through message 0
                // in handleMessage; the button is made unclickable so repeated taps can't queue
                // more back presses.
                handler.sendEmptyMessageDelayed(0, 200);
                v.setClickable(false);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Registered only on the repeat dialog; refreshes the repeat rows however that dialog
        // closed, including a tap outside it.
        updateRepeatView();
    }

    private void showTimePicker() {
        // 显示时间选择对话框
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // A new picker is built only when none is showing, so a second tap while one is open does
        // nothing; it starts from the alarm's hour, minutes and alarmTime.
        if (timeDialog == null || !timeDialog.isShowing()) {
            timeDialog = YiyaTimePickerDialog.create(activity, alarm.hour, alarm.minutes,alarm.alarmTime);

            // Cancel is the only button besides OK, and its listener is the only entry in the
            // matching listener array.
            int[] btnTexts = { android.R.string.cancel };
            timeDialog.setButtonTexts(android.R.string.ok, btnTexts);
            View.OnClickListener[] btnListeners = { new TimeCancelListener(this) };
            timeDialog
                    .setButtonListeners(new TimeSetListener(this, activity), btnListeners)
                    .show();

        }
    }

    private void showDatePicker() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The same single-instance rule as the time picker; this one starts from alarm.alarmTime.
        if (dateDialog == null || !dateDialog.isShowing()) {
            dateDialog = YiyaDatePickerDialog.create(activity, alarm.alarmTime);
            int[] btnTexts = { android.R.string.cancel };
            dateDialog.setButtonTexts(android.R.string.ok, btnTexts);
            View.OnClickListener[] btnListeners = { new DateCancelListener(this) };
            dateDialog.setButtonListeners(new DateSetListener(this, activity), btnListeners).show();


        }
    }

    private void showRepeatDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Unlike the pickers, a new repeat dialog is built on every call and replaces the
        // reference to any earlier one.
        repeatDialog = YiyaDialog.create(activity, 16);
        repeatDialogListener = new RepeatDialogListener(this);
        repeatDialog.setList(repeatDialogListener, repeatDialogListener);
        repeatDialog.setCanceledOnTouchOutside(true);
        repeatDialog.setOnDismissListener(this);
        repeatDialog.show();
    }

    /**
     * Does nothing when no picker exists; clearing the field lets the next tap build a new dialog.
     */
    final void dismissTimePicker() {
        if (timeDialog != null) {
            timeDialog.dismiss();
            timeDialog = null;
        }
    }

    final void dismissDatePicker() {
        if (dateDialog != null) {
            dateDialog.dismiss();
            dateDialog = null;
        }
    }

    private void dismissRepeatDialog() {
        if (repeatDialog != null) {
            repeatDialog.dismiss();
            repeatDialog = null;
        }
    }

    private void toggleDaysOfWeek() {
        // GONE means collapsed: expanding shows the choices and a down arrow on the repeat row,
        // collapsing hides them and shows a right arrow.
        if (daysOfWeekLayout.getVisibility() == View.GONE) {
            daysOfWeekLayout.setVisibility(View.VISIBLE);
            repeatView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.yiya_down_arrow_selector, 0);
        } else {
            daysOfWeekLayout.setVisibility(View.GONE);
            repeatView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.yiya_right_arrow_selector, 0);
        }
    }

    /**
     * Exactly one choice is marked: none when no day is set, every day when all are set, otherwise
     * every week. For a repeat, the summary comes from daysOfWeek and stays empty if the fragment
     * is detached; with no repeat it is the no-repeat string.
     */
    private void updateRepeatView() {
        CharSequence text = "";
        if (alarm.daysOfWeek.isRepeatSet()) {
            if (alarm.daysOfWeek.isEveryDay()) {
                repeatNoneView.setRepeatSelected(false);
                repeatEveryDayView.setRepeatSelected(true);
                repeatEveryWeekView.setRepeatSelected(false);
            } else {
                repeatNoneView.setRepeatSelected(false);
                repeatEveryDayView.setRepeatSelected(false);
                repeatEveryWeekView.setRepeatSelected(true);
            }

            Activity activity = getActivity();
            if (activity != null) {
                text = alarm.daysOfWeek.getDisplayText(activity);
            }
        } else {
            repeatNoneView.setRepeatSelected(true);
            repeatEveryDayView.setRepeatSelected(false);
            repeatEveryWeekView.setRepeatSelected(false);
            text = getResources().getString(R.string.yiya_alarm_no_repeat);
        }

        setTitledText(repeatView, R.string.yiya_alarm_repeat_text, text);
    }

    /**
     * Marks only the every-week choice and leaves the alarm's days untouched.
     */
    private void showEveryWeekSelected() {
        repeatNoneView.setRepeatSelected(false);
        repeatEveryDayView.setRepeatSelected(false);
        repeatEveryWeekView.setRepeatSelected(true);
    }

    /**
     * Joins title and value in one text. For example, a 5-character title and the value 07:30 put
     * the span on positions 5 to 10, so only the value takes the YiyaAlarmTimeTextAppearance
     * style. Does nothing when detached.
     */
    final void setTitledText(TextView target, int titleResId,
            CharSequence text) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        TextAppearanceSpan span = new TextAppearanceSpan(activity,
                R.style.YiyaAlarmTimeTextAppearance);
        SpannableStringBuilder ssb = new SpannableStringBuilder(
                activity.getString(titleResId));
        int start = ssb.length();
        ssb.append(text);
        // INCLUSIVE_EXCLUSIVE means text inserted at the value's start takes the style, but text
        // appended after it does not.
        ssb.setSpan(span, start, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        target.setText(ssb);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // 返回按钮的动作
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
            break;

        default:
            break;
        }
        return true;
    }

}
