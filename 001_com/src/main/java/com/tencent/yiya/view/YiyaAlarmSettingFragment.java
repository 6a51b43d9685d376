/*
 * Builds the alarm settings page: four rows open dialogs (ring duration, snooze interval, volume,
 * ringtone) and a vibration toggle writes its state straight to YiyaConfigManager. At most one
 * dialog is held in `dialog`, because each row click dismisses the current one before creating the
 * next, and onDestroyView dismisses it and frees the preview player. The volume and ringtone
 * dialogs register themselves in pendingCallback so onPause can reach them, and they clear that
 * field when dismissed. The ringtone list starts with a system-default entry, followed by
 * MediaStore audio flagged as alarm, notification or ringtone. Tapping an entry previews it
 * through one shared, looping MediaPlayer on the alarm stream.
 */
package com.tencent.yiya.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.yiya.YiyaDialog;
import com.tencent.yiya.manager.YiyaConfigManager;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

/**
 * Acts as its own listener for row and back-button clicks, for the vibration toggle and for
 * preview player errors.
 */
public final class YiyaAlarmSettingFragment extends YiyaBaseFragment implements MediaPlayer.OnErrorListener, View.OnClickListener, OnCheckChangeListener {
    /**
     * The four size fields below are read once in onCreateView and then applied by setupItem and
     * setupCheckItem, so they are zero until the view is created.
     */
    private int itemMarginTop;
    private int itemMarginHorizontal;
    private int paddingLeft;
    private int paddingRight;
    /**
     * The inflated layout that the row lookups search, so it must be set before addSettingItems
     * runs.
     */
    private View rootView;
    /**
     * The dialog currently shown, or null.
     */
    private YiyaDialog dialog;
    /**
     * Package-private so the nested dialog listeners can clear it. Each listener clears it on
     * dismiss only if it is still the registered handler, which leaves a newer dialog's
     * registration intact.
     */
    DialogHandler pendingCallback;
    /**
     * Created lazily by playRingtone and reused for every preview, then released and set to null
     * in onDestroyView.
     */
    private MediaPlayer ringtonePlayer;

    /**
     * The header gets top padding equal to the status bar height so its content sits below the
     * status bar. The items are configured before attachContentView() takes the view, and the method
     * returns contentView, not rootView.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.yiya_alarm_settings, container, false);
        this.rootView = view;
        Resources resources = this.getActivity().getResources();
        // Resolved to whole pixels because these values become padding and margins.
        this.itemMarginTop = resources.getDimensionPixelSize(R.dimen.yiya_alarm_setting_item_margin_top);
        this.itemMarginHorizontal = resources.getDimensionPixelSize(R.dimen.launcher_setting_version_group_margin_horizon);
        this.paddingLeft = resources.getDimensionPixelSize(R.dimen.v2_setting_area_item_paddingLeft);
        this.paddingRight = resources.getDimensionPixelSize(R.dimen.v2_setting_area_item_paddingRight);
        view.setPadding(view.getPaddingLeft(), StatusBarHelper.getInstance().getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
        view.findViewById(R.id.yiya_setting_back).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.yiya_setting_title)).setText(R.string.yiya_setting_alarm_setting);
        this.addSettingItems();
        this.attachContentView(view);
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        // Leaves no dialog and no player behind once the view is gone; both fields become null, so
        // a later onCreateView starts fresh.
        super.onDestroyView();
        this.dismissDialog();
        this.releasePlayer();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The volume dialog responds by restoring its original volume and closing, while the
        // ringtone dialog only stops the preview and stays open.
        DialogHandler dialogHandler = this.pendingCallback;
        if (dialogHandler != null) {
            dialogHandler.onHostPause();
        }
    }

    /**
     * Does nothing when no dialog is held; otherwise it dismisses the dialog and forgets it, so it
     * is not dismissed a second time.
     */
    private void dismissDialog() {
        YiyaDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
            this.dialog = null;
        }
    }

    private void addSettingItems() {
        this.setupItem(R.id.yiya_alarm_ringtone_duration, R.string.yiya_alarm_ringtone_during, R.drawable.v2_setting_area_item_selector);
        this.setupItem(R.id.yiya_alarm_respite_interval, R.string.yiya_alarm_respite_interval, R.drawable.v2_setting_area_item_selector);
        this.setupItem(R.id.yiya_alarm_ringtone_volume, R.string.yiya_alarm_ringtone_volume, R.drawable.v2_setting_area_item_selector);
        this.setupItem(R.id.yiya_alarm_ringtone_select, R.string.yiya_alarm_ringtone_select, R.drawable.v2_setting_area_top_item_selector);
        LauncherApp.getInstance().getYiyaConfigManager();
        this.setupCheckItem(R.id.yiya_alarm_vibration, YiyaConfigManager.isAlarmVibrationSwitch(), R.string.yiya_alarm_vibration, R.drawable.v2_setting_area_bottom_item_selector);
    }

    /**
     * Needs rootView and the size fields from onCreateView. The cast throws ClassCastException if
     * the id is not a YiyaSettingView, and the margin code assumes the row sits in a LinearLayout.
     */
    private void setupItem(int id, int resId, int backgroundId) {
        YiyaSettingView settingView = (YiyaSettingView) this.rootView.findViewById(id);
        settingView.setTextResource(resId);
        settingView.setOnClickListener(this);
        settingView.setBackgroundResource(backgroundId);
        settingView.setPadding(this.paddingLeft, 0, this.paddingRight, 0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) settingView.getLayoutParams();
        params.topMargin = this.itemMarginTop;
        params.leftMargin = this.itemMarginHorizontal;
        params.rightMargin = this.itemMarginHorizontal;
        settingView.setLayoutParams(params);
    }

    /**
     * Unlike setupItem, this sets no top margin.
     */
    private void setupCheckItem(int id, boolean checked, int str, int layorId) {
        YiyaSettingCheckView checkView = (YiyaSettingCheckView) this.rootView.findViewById(R.id.yiya_alarm_vibration);
        // The stored state is applied before this fragment is attached as the check listener, so
        // restoring it cannot reach onCheckChanged.
        checkView.setCheckedQuietly(checked);
        checkView.setTextResource(R.string.yiya_alarm_vibration);
        checkView.setBackgroundResource(R.drawable.v2_setting_area_bottom_item_selector);
        checkView.setOnCheckListener(this);
        checkView.setPadding(this.paddingLeft, 0, this.paddingRight, 0);
        checkView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkView.getLayoutParams();
        params.leftMargin = this.itemMarginHorizontal;
        params.rightMargin = this.itemMarginHorizontal;
        checkView.setLayoutParams(params);
    }

    @Override
    public final void onClick(View view) {
        Activity mainActivity = this.getActivity();
        // Taps arriving while detached or while isClosing() reports true are ignored, so no dialog
        // is built on a missing activity.
        if (mainActivity != null && !this.isClosing()) {
            switch (view.getId()) {
                case R.id.yiya_alarm_ringtone_duration:
                    this.dismissDialog();
                    this.showDurationDialog(mainActivity);
                    break;
                case R.id.yiya_alarm_respite_interval:
                    this.dismissDialog();
                    this.showRespiteDialog(mainActivity);
                    break;
                case R.id.yiya_alarm_ringtone_volume:
                    this.dismissDialog();
                    this.showVolumeDialog(mainActivity);
                    break;
                case R.id.yiya_alarm_ringtone_select:
                    this.dismissDialog();
                    this.showRingtoneDialog(mainActivity);
                    break;
                case R.id.yiya_setting_back:
                    mainActivity.onBackPressed();
                    break;
            }
        }
    }

    /**
     * The dialog preselects the row whose number equals the stored duration. For example, with
     * numbers {5, 10, 15} and a stored value of 10 the checked row is 1; a stored value absent
     * from the array yields -1, and then no row is checked.
     */
    private void showDurationDialog(Activity activity) {
        ValuePickerAdapter valuePickerAdapter;
        Resources resources = activity.getResources();
        LauncherApp.getInstance().getYiyaConfigManager();
        this.dialog = YiyaDialog.create(activity, 81);
        String[] stringsText = resources.getStringArray(R.array.yiya_alarm_ringtone_duration_text_array);
        int[] intDuration = resources.getIntArray(R.array.yiya_alarm_ringtone_duration_number_array);
        // Kind 1 makes a tap store the duration. The text and number arrays are read at the same
        // position, so the number array must be at least as long as the text array.
        valuePickerAdapter = new ValuePickerAdapter(activity, this.dialog, 1, stringsText, intDuration, YiyaAlarmSettingFragment.indexOfInt(intDuration, YiyaConfigManager.getAlarmRingtoneDuration()));
        this.dialog.setTitleText(R.string.yiya_alarm_ringtone_during);
        this.dialog.setList(valuePickerAdapter, valuePickerAdapter);
        this.dialog.setButtons(17039360, new int[0]);
        this.dialog.show();
    }

    private void showRespiteDialog(Activity activity) {
        ValuePickerAdapter valuePickerAdapter;
        Resources resources = activity.getResources();
        LauncherApp.getInstance().getYiyaConfigManager();
        this.dialog = YiyaDialog.create(activity, 81);
        String[] stringsText = resources.getStringArray(R.array.yiya_alarm_respite_interval_text_array);
        int[] intInterval = resources.getIntArray(R.array.yiya_alarm_respite_interval_number_array);

        // Kind 2 sends the tapped number to setAlarmRespiteInterval instead.
        valuePickerAdapter = new ValuePickerAdapter(activity, this.dialog, 2, stringsText,
                intInterval,
                YiyaAlarmSettingFragment.indexOfInt(intInterval,
                        YiyaConfigManager.getAlarmRespiteInterval()));
        this.dialog.setTitleText(R.string.yiya_alarm_respite_interval);
        this.dialog.setList(valuePickerAdapter, valuePickerAdapter);
        this.dialog.setButtons(17039360, new int[0]);
        this.dialog.show();
    }

    /**
     * The body is a label followed by a seek bar that changes the alarm stream volume live.
     */
    private void showVolumeDialog(Activity activity) {
        this.dialog = YiyaDialog.create(activity, 161);
        this.dialog.setTitleText(R.string.yiya_alarm_ringtone_volume);
        Resources resources = activity.getResources();
        TextView textView = new TextView(activity);
        textView.setText(R.string.yiya_alarm_ringtone_volume_count);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.yiya_txt_size_16));
        textView.setTextColor(resources.getColor(R.color.launcher_default_dialog_color_message_text));
        textView.setCompoundDrawablePadding(10);
        textView.setPadding(0, resources.getDimensionPixelSize(R.dimen.yiya_alarm_setting_ringtone_volume_padding_vertical), 0, 0);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yiya_alarm_bell_icon, 0, 0, 0);
        this.dialog.addBodyView(textView);
        SeekBar seekBar = (SeekBar) View.inflate(activity, R.layout.yiya_alarm_seek_bar, null);
        this.dialog.addBodyView(seekBar);
        this.dialog.setButtons(R.string.yiya_alarm_confirm, new int[]{17039360});//android.R.string.cancel
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // One object serves as the seek bar, cancel button, key, dismiss and pause listener. Its
        // constructor reads the current volume before the dialog shows.
        DeleteExpiredListener delDismissListener = new DeleteExpiredListener(this, audioManager, this.dialog, seekBar);
        seekBar.setOnSeekBarChangeListener(delDismissListener);
        // Confirm gets null: the level set by dragging is already applied, and onDismiss does not
        // undo it. Only cancel restores the original volume.
        this.dialog.setButtonListeners(null, new View.OnClickListener[]{delDismissListener});
        this.dialog.setOnKeyListener(delDismissListener);
        this.dialog.setOnDismissListener(delDismissListener);
        this.dialog.show();
        // Registered only after show(), so onPause reaches this dialog from then on.
        this.pendingCallback = delDismissListener;
    }

    private void showRingtoneDialog(Activity activity) {
        this.dialog = YiyaDialog.create(activity, 145);
        this.dialog.setTitleText(R.string.yiya_alarm_ringtone_select);
        // The MediaStore queries run synchronously here, before the dialog is shown.
        ArrayList ringtones = loadRingtones(activity);
        LauncherApp.getInstance().getYiyaConfigManager();
        String path = YiyaConfigManager.getAlarmRingtonePath();
        DeleteConfirmListener delConfirmListener = new DeleteConfirmListener(this, activity, this.dialog, ringtones, path);
        ListView listView = this.dialog.setList(delConfirmListener, delConfirmListener);
        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        listParams.height = activity.getResources().getDimensionPixelSize(R.dimen.yiya_alarm_setting_ringtone_select_list_height);
        listView.setLayoutParams(listParams);
        // Scrolls to the stored ringtone, or to the system entry at 0 when the stored path is not
        // in the list.
        listView.setSelection(YiyaAlarmSettingFragment.indexOfRingtone(ringtones, path));
        this.dialog.setButtons(R.string.yiya_alarm_confirm, new int[]{17039360});//android.R.string.cancel
        // Confirm stores the selection; cancel has no listener, so closing that way keeps the
        // stored path unchanged.
        this.dialog.setButtonListeners(delConfirmListener, new View.OnClickListener[0]);
        this.dialog.setOnDismissListener(delConfirmListener);
        this.dialog.setVolumeControlStream(4);
        this.dialog.show();
        this.pendingCallback = delConfirmListener;
    }

    /**
     * A linear scan that returns the first entry whose path equals the given one, so duplicates
     * resolve to the earliest. When nothing matches it returns 0, which is always the
     * system-default entry. A stored empty path also matches entry 0.
     */
    private static int indexOfRingtone(ArrayList ringtones, String path) {
        int size = ringtones.size();
        int i = 0;
        while (i < size) {
            if (path.equals(((ApplyResultDelayedRunnable) ringtones.get(i)).path)) {
                return i;
            }
            ++i;
        }
        return 0;
    }

    /**
     * Returns the first index holding the value, or -1 when absent. -1 matches no row position, so
     * the picker shows nothing checked.
     */
    private static int indexOfInt(int[] array, int given) {
        int len = array.length;
        int i = 0;
        while (i < len) {
            if (array[i] == given) {
                return i;
            }
            ++i;
        }
        return -1;
    }

    @Override
    public final void onCheckChanged(YiyaSettingView view, boolean checked) {
        LauncherApp.getInstance().getYiyaConfigManager();
        YiyaConfigManager.setAlarmVibrationSwitch(checked);
    }

    /**
     * Entry 0 is always the system default with an empty path, followed by internal entries and
     * then external ones, each in cursor order. The capacity of 100 is only an initial size; the
     * list grows past it.
     */
    private static ArrayList loadRingtones(Context context) {
        ArrayList ringtones = new ArrayList(100);
        ringtones.add(new ApplyResultDelayedRunnable("", context.getString(R.string.yiya_alarm_system_ringtone)));
        YiyaAlarmSettingFragment.queryRingtones(context, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, ringtones);
        YiyaAlarmSettingFragment.queryRingtones(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ringtones);
        return ringtones;
    }

    /**
     * Rows are added in place, so if a query fails partway the rows added so far stay in the list;
     * the error is logged and the cursor is closed in finally.
     */
    private static void queryRingtones(Context context, Uri uri, ArrayList array) {
        Cursor cursor = null;
        String[] projection = new String[]{"_data", "title"};
        try {
            cursor = context.getContentResolver().query(uri, projection, "is_alarm=1 OR is_notification=1 OR is_ringtone=1", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Column 0 is _data (the file path) and column 1 is the title, following the
                    // projection order.
                    array.add(new ApplyResultDelayedRunnable(cursor.getString(0), cursor.getString(1)));
                }
            }
        } catch (Exception e) {
            QRomLog.e("YiyaAlarmSettingFragment", e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    QRomLog.e("YiyaAlarmSettingFragment", e);
                }
            }
        }
    }

    /**
     * Does nothing when detached. Each call replaces the previous preview. Failures in
     * setDataSource or prepare are printed and swallowed, and the next call starts over with
     * reset().
     */
    private void playRingtone(Uri uri) {
        Activity mainActivity = this.getActivity();
        if (mainActivity != null) {
            if (this.ringtonePlayer == null) {
                this.ringtonePlayer = new MediaPlayer();
                this.ringtonePlayer.setVolume(1f, 1f);
                this.ringtonePlayer.setOnErrorListener(this);
                this.ringtonePlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            }

            try {
                // setDataSource is legal only in the idle state, so without reset a second preview
                // would throw IllegalStateException.
                this.ringtonePlayer.reset();
                this.ringtonePlayer.setDataSource(mainActivity, uri);
                this.ringtonePlayer.setLooping(true);
                // prepare() is synchronous, so start() can follow immediately.
                this.ringtonePlayer.prepare();
                this.ringtonePlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Package-private for the nested listeners. It stops only a playing player and keeps it for
     * reuse.
     */
    final void stopPlayback() {
        if (this.ringtonePlayer != null && this.ringtonePlayer.isPlaying()) {
            this.ringtonePlayer.stop();
        }
    }

    private void releasePlayer() {
        if (this.ringtonePlayer != null) {
            this.ringtonePlayer.release();
            this.ringtonePlayer = null;
        }
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        this.stopPlayback();
        return true;
    }

    /** The open dialog, told when the page pauses. */
    interface DialogHandler {
        void onHostPause();
    }

    /** A ringtone of the list: its file (empty for the system's alarm sound) and title. */
    static final class ApplyResultDelayedRunnable {
        /**
         * Compared with equals against the stored config path. An empty path makes playback use
         * the default alarm URI.
         */
        final String path;
        final String title;

        ApplyResultDelayedRunnable(String path, String title) {
            this.path = path;
            this.title = title;
        }
    }

    /**
     * Reuses convertView, which must be a CheckedTextView from an earlier call; otherwise it
     * inflates the platform single-choice row. The checked state comes from the caller's
     * comparison, not from a ListView choice mode.
     */
    private static View choiceRow(Context context, View convertView, CharSequence text, boolean checked) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : View.inflate(context, android.R.layout.simple_list_item_single_choice, null));
        row.setText(text);
        row.setChecked(checked);
        return row;
    }

    /** Picks one of the values (kind 1 ring duration, 2 snooze interval); a tap stores it and closes. */
    static final class ValuePickerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private final Context context;
        private final YiyaDialog dialog;
        private final int kind;
        private final String[] texts;
        private final int[] values;
        /**
         * The row shown checked, or -1 when the stored value was not among the values.
         */
        private final int selected;

        ValuePickerAdapter(Context context, YiyaDialog dialog, int kind, String[] texts, int[] values, int selected) {
            this.context = context;
            this.dialog = dialog;
            this.kind = kind;
            this.texts = texts;
            this.values = values;
            this.selected = selected;
        }

        @Override
        public int getCount() {
            return texts.length;
        }

        @Override
        public Object getItem(int position) {
            return texts[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return choiceRow(context, convertView, texts[position], position == selected);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (kind == 1) {
                YiyaConfigManager.setAlarmRingtoneDuration(values[position]);
            } else {
                YiyaConfigManager.setAlarmRespiteInterval(values[position]);
            }
            dialog.dismiss();
        }
    }

    /**
     * The volume dialog: the bar sets the alarm volume as it moves; cancel (or leaving the page)
     * puts back the volume it had when the dialog opened.
     */
    static final class DeleteExpiredListener implements SeekBar.OnSeekBarChangeListener, View.OnClickListener,
            DialogInterface.OnKeyListener, DialogInterface.OnDismissListener, DialogHandler {
        private static final int STREAM = AudioManager.STREAM_ALARM;
        private final YiyaAlarmSettingFragment fragment;
        private final AudioManager audioManager;
        private final YiyaDialog dialog;
        /**
         * Captured in the constructor, before any drag, and written back on cancel.
         */
        private final int originalVolume;

        DeleteExpiredListener(YiyaAlarmSettingFragment fragment, AudioManager audioManager, YiyaDialog dialog, SeekBar seekBar) {
            this.fragment = fragment;
            this.audioManager = audioManager;
            this.dialog = dialog;
            this.originalVolume = audioManager.getStreamVolume(STREAM);
            // Setting the max from the stream maps progress one to one onto volume steps; for
            // example, with a max of 7 and the bar at 3, the volume becomes 3.
            seekBar.setMax(audioManager.getStreamMaxVolume(STREAM));
            seekBar.setProgress(originalVolume);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Skips programmatic changes such as the constructor's setProgress, so opening the
            // dialog writes nothing.
            if (fromUser) {
                // Flag 0 shows no system volume UI and plays no sound.
                audioManager.setStreamVolume(STREAM, progress, 0);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Cancel, the back key and a host pause all end here; v may be null.
         */
        @Override
        public void onClick(View v) {
            audioManager.setStreamVolume(STREAM, originalVolume, 0);
            dialog.dismiss();
        }

        @Override
        public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
            // Consumes the back key's up event and treats it as cancel, so leaving by back also
            // restores the volume. Other keys and events fall through to default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                onClick(null);
                return true;
            }
            return false;
        }

        @Override
        public void onDismiss(DialogInterface d) {
            fragment.stopPlayback();
            if (fragment.pendingCallback == this) {
                fragment.pendingCallback = null;
            }
        }

        @Override
        public void onHostPause() {
            onClick(null);
        }
    }

    /** The ringtone dialog: a tap plays the ringtone and marks it; confirm stores it. */
    static final class DeleteConfirmListener extends BaseAdapter implements AdapterView.OnItemClickListener,
            View.OnClickListener, DialogInterface.OnDismissListener, DialogHandler {
        private final YiyaAlarmSettingFragment fragment;
        private final Context context;
        private final YiyaDialog dialog;
        private final ArrayList ringtones;
        /**
         * Starts at the stored ringtone's index (0 if it is not found), moves with each tap and is
         * read on confirm. It always stays within the list, which holds at least the system entry.
         */
        private int selected;

        DeleteConfirmListener(YiyaAlarmSettingFragment fragment, Context context, YiyaDialog dialog, ArrayList ringtones, String path) {
            this.fragment = fragment;
            this.context = context;
            this.dialog = dialog;
            this.ringtones = ringtones;
            this.selected = indexOfRingtone(ringtones, path);
        }

        private ApplyResultDelayedRunnable ringtone(int position) {
            return (ApplyResultDelayedRunnable) ringtones.get(position);
        }

        @Override
        public int getCount() {
            return ringtones.size();
        }

        @Override
        public Object getItem(int position) {
            return ringtones.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return choiceRow(context, convertView, ringtone(position).title, position == selected);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selected = position;
            // Redraws the rows so that only the newly tapped row shows as checked.
            notifyDataSetChanged();
            String path = ringtone(position).path;
            // An empty path plays the default alarm URI; any other path is played as a file URI.
            fragment.playRingtone(path.length() == 0
                    ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.fromFile(new java.io.File(path)));
        }

        @Override
        public void onClick(View v) {
            // Stores "" when the system entry is chosen.
            YiyaConfigManager.setAlarmRingtonePath(ringtone(selected).path);
            dialog.dismiss();
        }

        @Override
        public void onDismiss(DialogInterface d) {
            fragment.stopPlayback();
            if (fragment.pendingCallback == this) {
                fragment.pendingCallback = null;
            }
        }

        @Override
        public void onHostPause() {
            // Only stops the preview; the dialog and the selection stay as they are.
            fragment.stopPlayback();
        }
    }
}
