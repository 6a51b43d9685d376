/*
 * Follows an alarm from the store to the screen. AlarmDatabase.insertAlarm stores two alarms, and
 * the alarm manager's next alarm must be the earlier one even though it was inserted second. Its
 * PendingIntent's broadcast is then sent, and the receiver must start Launcher with the alarm's
 * label; a launcher built from that intent shows YiyaAlarmDialog. After firing, the store must
 * hold only the later alarm, and that alarm must be scheduled. The second test presses the
 * dialog's late button and expects a new alarm with the same label at least ten minutes on, the
 * dialog dismissed, and an alarm scheduled.
 */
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
import android.widget.TextView;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.provider.AlarmDatabase;
import com.tencent.yiya.provider.YiyaAlarm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * An alarm is stored through the assistant's alarm provider, the alarm manager gets it, its
 * broadcast reaches the receiver the manifest registers, which brings the launcher up with the
 * alarm screen; the fired alarm is gone from the store.
 */
@RunWith(RobolectricTestRunner.class)
public class YiyaAlarmTest {
    /** The desktop this test starts; it is closed after the test, as the system does, so no later test finds it. */
    private ActivityController<Launcher> launcherController;

    @After
    public void closeTheDesktop() {
        // The null check covers a test that fails before any launcher is built.
        if (launcherController != null) {
            launcherController.pause().stop().destroy();
        }
    }

    @Test
    public void aStoredAlarmFiresAndShowsTheAlarmScreenOverTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        // Times are relative to now: the first alarm is due in one minute (60000 ms) and the
        // second an hour (3600000 ms) after it, so their order holds whatever the clock.
        long due = System.currentTimeMillis() + 60000L;
        YiyaAlarm later = new YiyaAlarm("开会", due + 3600000L);
        AlarmDatabase.insertAlarm(app, later);
        YiyaAlarm alarm = new YiyaAlarm("买菜", due);
        // Inserted second though due first, so the check below shows that the scheduled alarm is
        // the earlier one, not the latest inserted.
        AlarmDatabase.insertAlarm(app, alarm);
        assertEquals(2, AlarmDatabase.queryAlarms(app, null, null, null).size());

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(am).getNextScheduledAlarm();
        assertEquals(due, scheduled.triggerAtTime);
        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        // The alarm's id travels as the long extra "alarm", so insertAlarm must have set alarm.id;
        // -1 is only the default when the extra is missing.
        assertEquals(alarm.id, fired.getLongExtra("alarm", -1L));

        app.sendBroadcast(fired);
        // Idling the main looper delivers the broadcast to the receiver.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), started.getComponent().getClassName());
        assertEquals("买菜", started.getStringExtra("label"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        // Built from the receiver's intent, so the dialog is already shown when setup returns.
        launcherController = Robolectric.buildActivity(Launcher.class, started).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof YiyaAlarmDialog);
        assertEquals("买菜", ((TextView) dialog.findViewById(R.id.yiya_alarm_ring_content)).getText().toString());

        // fired alarms ring once: it is deleted and the next one is handed to the alarm manager
        assertEquals(1, AlarmDatabase.queryAlarms(app, null, null, null).size());
        // (the desktop's start sets alarms of its own, e.g. the weather clock's refresh)
        boolean next = false;
        // Every scheduled alarm is scanned with |=, since the manager may hold several and no
        // order is relied on.
        for (ShadowAlarmManager.ScheduledAlarm set : shadowOf(am).getScheduledAlarms()) {
            next |= set.triggerAtTime == due + 3600000L
                    && shadowOf(set.operation).getSavedIntent().getLongExtra("alarm", -1L) == later.id;
        }
        assertTrue(next);
    }

    @Test
    public void snoozeStoresANewAlarmAfterTheRespiteInterval() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        // The dialog is built directly on the launcher rather than by a fired alarm, so the store
        // starts empty and get(0) is the snoozed alarm.
        YiyaAlarmDialog dialog = new YiyaAlarmDialog(launcherController.get());
        dialog.setAlarmText("喝水", "08:00");
        dialog.show();
        // Taken just before the click; the new alarm time must be at least 600000 ms, ten minutes,
        // past it.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.yiya_alarm_ring_late).performClick();
        YiyaAlarm snoozed = AlarmDatabase.queryAlarms(app, null, null, null).get(0);
        assertEquals("喝水", snoozed.label);
        assertTrue(snoozed.alarmTime >= before + 600000L);
        // isShowing is mapped to a message, so a dialog still shown fails with that text.
        assertNull(ShadowDialog.getLatestDialog().isShowing() ? "still shown" : null);
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
