/*
 * Exercises the default uncaught-exception handler that starting the app installs, calling it
 * directly rather than letting a thread die. Each test starts and ends with the settings store
 * singleton reset, so crash counts from one test can't add to the next. tearDown also removes the
 * handler from the JVM-wide default. The first test checks the log text, the scheduled restart
 * alarm and that no activity starts. The second test drives five crashes in a row.
 */
package com.tencent.common.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.LauncherClearDataConfirmActivity;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.settings.SettingsCloudManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The launcher's start installs its crash handler; an uncaught exception is written to the
 * crash log and the launcher restarted, and a crash loop opens the clear-data screen instead.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherCrashHandlerTest {

    /** The crash counters live in the settings store, a singleton that outlives each test's app. */
    private static void dropSettingsStore() throws Exception {
        Field instance = SettingsCloudManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        // Reset before the test as well as after it, since a test class run earlier may have left
        // a store holding counts.
        dropSettingsStore();
    }

    @After
    public void tearDown() throws Exception {
        // The default handler is process-wide. If it stayed, it would catch failures of later
        // tests in the same JVM.
        Thread.setDefaultUncaughtExceptionHandler(null);
        dropSettingsStore();
    }

    @Test
    public void aCrashIsRecordedAndTheLauncherRestarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test installs nothing itself. The handler must have been set while Robolectric
        // created the application for this test.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue("the launcher process records its crashes", handler instanceof LauncherCrashHandler);

        // Called directly on the test thread, so that thread keeps running and the effects can be
        // checked afterwards.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("broken icon"));

        File log = ((LauncherCrashHandler) handler).getLogFile();
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("broken icon"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
        assertNotNull("a restart is scheduled", restart);
        // The alarm's PendingIntent is unpacked to the intent it will send, and that intent must
        // name Launcher.
        Intent home = shadowOf(restart.operation).getSavedIntent();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        assertNull("one crash does not ask to clear data", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theFifthCrashInAMinuteOffersToClearData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Four quick crashes stay under the limit. Each one only schedules a restart, so no
        // activity is started.
        for (int i = 0; i < 4; i++) {
            handler.uncaughtException(Thread.currentThread(), new RuntimeException("crash " + i));
            assertNull(shadowOf(app).getNextStartedActivity());
        }

        // The fifth call crosses the limit. The test relies on all five landing well inside one
        // minute.
        handler.uncaughtException(Thread.currentThread(), new RuntimeException("crash 4"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the clear-data screen opens", started);
        assertEquals(LauncherClearDataConfirmActivity.class.getName(), started.getComponent().getClassName());
        // FROM_CRASH in the KEY_FROM extra tells the screen why it was opened. A result of -1
        // would mean the extra is absent.
        assertEquals(LauncherClearDataConfirmActivity.FROM_CRASH,
                started.getIntExtra(LauncherClearDataConfirmActivity.KEY_FROM, -1));
    }
}
