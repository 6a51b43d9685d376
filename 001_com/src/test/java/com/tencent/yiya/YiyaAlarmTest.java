package com.tencent.yiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.provider.AlarmDatabase;
import com.tencent.yiya.provider.YiyaAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 3: an alarm is stored through the assistant's alarm provider, the alarm manager gets it, its
 * broadcast reaches the receiver the manifest registers, which brings the launcher up with the
 * alarm screen; the fired alarm is gone from the store.
 */
@RunWith(RobolectricTestRunner.class)
public class YiyaAlarmTest {
    @Before
    public void mountStorage() {
        // The host: Launcher's resume needs the storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }


    @Test
    public void aStoredAlarmFiresAndShowsTheAlarmScreenOverTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        long due = System.currentTimeMillis() + 60000L;
        YiyaAlarm later = new YiyaAlarm("开会", due + 3600000L);
        AlarmDatabase.insertAlarm(app, later);
        YiyaAlarm alarm = new YiyaAlarm("买菜", due);
        AlarmDatabase.insertAlarm(app, alarm);
        assertEquals(2, AlarmDatabase.queryAlarms(app, null, null, null).size());

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(am).getNextScheduledAlarm();
        assertEquals(due, scheduled.triggerAtTime);
        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(alarm.id, fired.getLongExtra("alarm", -1L));

        app.sendBroadcast(fired);
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), started.getComponent().getClassName());
        assertEquals("买菜", started.getStringExtra("label"));
        Robolectric.buildActivity(Launcher.class, started).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof YiyaAlarmDialog);
        assertEquals("买菜", ((TextView) dialog.findViewById(R.id.yiya_alarm_ring_content)).getText().toString());

        // fired alarms ring once: it is deleted and the next one is handed to the alarm manager
        assertEquals(1, AlarmDatabase.queryAlarms(app, null, null, null).size());
        assertEquals(due + 3600000L, shadowOf(am).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void snoozeStoresANewAlarmAfterTheRespiteInterval() {
        Application app = RuntimeEnvironment.getApplication();
        YiyaAlarmDialog dialog = new YiyaAlarmDialog(Robolectric.setupActivity(Launcher.class));
        dialog.setAlarmText("喝水", "08:00");
        dialog.show();
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.yiya_alarm_ring_late).performClick();
        YiyaAlarm snoozed = AlarmDatabase.queryAlarms(app, null, null, null).get(0);
        assertEquals("喝水", snoozed.label);
        assertTrue(snoozed.alarmTime >= before + 600000L);
        assertNull(ShadowDialog.getLatestDialog().isShowing() ? "still shown" : null);
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
