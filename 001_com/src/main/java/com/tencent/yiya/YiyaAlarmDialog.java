/*
 * Shows a ringing alarm as a dialog. On creation it fills in the label and time given to
 * setAlarmText, listens for call state, and plays a looping ringtone on the alarm stream only when
 * the phone is idle and module state 1 is 0. It may also vibrate, then posts itself as a Runnable
 * to stop after the configured duration. stopAlarm is the one shutdown path, reached from that
 * timeout and from onStop; the stopped flag makes it act once. Snooze stores a new alarm one
 * respite interval ahead; both buttons report a statistics event and dismiss.
 */
package com.tencent.yiya;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.module.ModuleManager;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.StatisticsManager;
import com.tencent.yiya.manager.YiyaConfigManager;
import com.tencent.yiya.provider.AlarmDatabase;
import com.tencent.yiya.provider.YiyaAlarm;
import com.tencent.yiya.util.MediaUriHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;

import qrom.component.log.QRomLog;

public final class YiyaAlarmDialog extends Dialog implements
        MediaPlayer.OnErrorListener, View.OnClickListener, Runnable {

    static final String TAG = YiyaAlarmDialog.class.getSimpleName();

    /**
     * Stays null until startVibrate runs; stopVibrate relies on that null to skip cancelling when
     * vibration never began.
     */
    Vibrator vibrator;
    /**
     * The timeout and vibrateTask are both posted to this handler, so the removeCallbacks calls in
     * stopAlarm and stopVibrate only work if they use this same instance.
     */
    Handler handler;
    
    /**
     * Held weakly: if the listener has been collected, stopAlarm silently skips the callback.
     */
    private WeakReference dismissListener;
    
    private TelephonyManager telephonyManager;
    /**
     * Registered for call-state events in onCreate and unregistered in stopAlarm.
     */
    private final PhoneStateListener phoneStateListener = new CallStateListener(this);
    private String timeText;
    private String content;

    private MediaPlayer mediaPlayer;
    /**
     * Set by the first stopAlarm call so that later calls from the timeout or onStop do nothing.
     */
    private boolean stopped;
    private Runnable vibrateTask = new VibrateTask(this);

    public YiyaAlarmDialog(Context context) {
        super(context, R.style.MttAlertDlgStyle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key may cancel the dialog, which still passes through onStop and stops the
        // alarm, while touches outside are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Volume keys adjust the alarm stream while the dialog is up; stopAlarm switches them back
        // to the ring stream.
        getWindow().setVolumeControlStream(AudioManager.STREAM_ALARM);
        
        setContentView(R.layout.yiya_alarm_ring_content);
        // setAlarmText must be called before the dialog is first shown, because bindViews reads
        // the text here; otherwise the defaults are used.
        bindViews();
        
        telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        
        LauncherApp.getInstance().getYiyaConfigManager();
        handler = new Handler(Looper.getMainLooper());
        
        // Sound is played only when no call is in progress and module state 1 is 0, whereas
        // vibration below depends only on its own switch.
        if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE
                && ModuleManager.getInstance().getModuleState(1) == 0) {
            final String strUri = YiyaConfigManager.getAlarmRingtonePath();
            try {
                Uri uri = MediaUriHelper.toUri(strUri);
                playRingtone(uri);
            } catch (Exception e) {
                // A failed URI or playback is only logged; the dialog, vibration and timeout still
                // go ahead.
                QRomLog.e(getClass().getName(), e);
            }
        }
        if (YiyaConfigManager.isAlarmVibrationSwitch()) {
            startVibrate();
        }
        int ringingDuration = YiyaConfigManager.getAlarmRingtoneDuration();
        // postDelayed takes milliseconds. When it fires, run stops the sound and vibration but
        // leaves the dialog open until a button or the back key closes it.
        handler.postDelayed(this, ringingDuration);
    }

    public final void setAlarmText(String labelText, String timeText) {
        this.timeText = timeText;
        this.content = labelText;
    }

    @Override
    public final void run() {
        stopAlarm();
    }

    @Override
    public final void onClick(View v) {
        Context context = getContext();
        switch (v.getId()) {
            case R.id.yiya_alarm_ring_late: {
                LauncherApp.getInstance().getYiyaConfigManager();
                int interval = YiyaConfigManager.getAlarmRespiteInterval();
                // The respite interval is added to the clock in milliseconds; for example an
                // interval of 300000 schedules the new alarm five minutes from now.
                long timeInMillis = System.currentTimeMillis() + interval;
                // Reuses content, which bindViews has already replaced with the default title if
                // it was empty.
                YiyaAlarm alarm = new YiyaAlarm(content, timeInMillis);
                AlarmDatabase.insertAlarm(context, alarm);
                StatisticsManager statReporter = new StatisticsManager();
                statReporter.addEvent(58);
                statReporter.report(context);
                break;
            }
                
            case R.id.yiya_alarm_ring_ok: {
                StatisticsManager statReporter = new StatisticsManager();
                statReporter.addEvent(31);
                statReporter.report(context);
                break;
            }
        }
        // Runs for either button; dismissing leads to onStop, which stops the alarm.
        dismiss();
    }

    @Override
    protected final void onStop() {
        super.onStop();
        stopAlarm();
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        QRomLog.e(getClass().getName(), "Error occurred while playing audio.");
        stopRingtone();
        // Returning true marks the error as handled; vibration and the timeout carry on.
        return true;
    }

    private void bindViews() {
        // Falls back to the default title and to the current time, formatted by AlarmDatabase,
        // when nothing was set.
        if (TextUtils.isEmpty(this.content)) {
            Context context = getContext();
            this.content = context.getString(R.string.yiya_alarm_title_text);
        }
        if (TextUtils.isEmpty(this.timeText)) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            this.timeText = AlarmDatabase.formatTime(hour, minute);
        }
        TextView tv = (TextView) findViewById(R.id.yiya_alarm_ring_time);
        tv.setText(this.timeText);
        tv = (TextView) findViewById(R.id.yiya_alarm_ring_content);
        tv.setText(this.content);
        findViewById(R.id.yiya_alarm_ring_ok).setOnClickListener(this);
        findViewById(R.id.yiya_alarm_ring_late).setOnClickListener(this);
    }

    private void playRingtone(Uri uri) throws IOException {
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setVolume(1f, 1f);
        this.mediaPlayer.setOnErrorListener(this);
        this.mediaPlayer.setDataSource(getContext(), uri);
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        this.mediaPlayer.setLooping(true);
        // prepare is synchronous and throws on a bad source; the exception goes to onCreate's
        // catch. Looping keeps the sound going until stopRingtone.
        this.mediaPlayer.prepare();
        this.mediaPlayer.start();
    }

    private void startVibrate() {
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        handler.post(vibrateTask);
    }

    final void stopVibrate() {
        if (vibrator != null) {
            handler.removeCallbacks(vibrateTask);
            vibrator.cancel();
        }
    }

    /**
     * Releasing and then nulling the player makes a second call a no-op.
     */
    final void stopRingtone() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final void setOnDismissListener(OnDismissListener listener) {
        // Because this does not call super, Dialog never invokes the listener itself; it is called
        // only from stopAlarm, when the ringing ends.
        dismissListener = new WeakReference(listener);
    }

    private void stopAlarm() {
        if (!stopped) {
            QRomLog.i("YiyaAlarmDialog", "onStop");
            stopped = true;
            // Drops the pending timeout in case the stop came from onStop first.
            handler.removeCallbacks(this);
            stopRingtone();
            stopVibrate();
            getWindow().setVolumeControlStream(AudioManager.STREAM_RING);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            if (dismissListener != null && dismissListener.get() != null) {
                DialogInterface.OnDismissListener listener = (DialogInterface.OnDismissListener) dismissListener.get();
                listener.onDismiss(this);
            }
        }
    }
}
