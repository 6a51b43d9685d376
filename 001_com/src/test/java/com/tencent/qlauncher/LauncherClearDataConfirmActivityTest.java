/*
 * Plants an empty launcher.db in the app's databases directory and opens the clear-data screen
 * with the crash extra. It checks the tip text, clicks clear, then checks three outcomes: the file
 * is deleted, Launcher is started, and the app's own process is killed under Robolectric's process
 * shadow.
 */
package com.tencent.qlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * The screen LauncherCrashHandler opens after a crash loop clears the launcher's data and
 * starts Launcher again in a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherClearDataConfirmActivityTest {

    @Test
    public void clearingAfterACrashLoopDeletesTheDataAndRestartsTheLauncher() throws Exception {
        File dataDir = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
        File db = new File(new File(dataDir, "databases"), "launcher.db");
        db.getParentFile().mkdirs();
        // An empty file is enough, because the test only checks that it stops existing.
        new FileOutputStream(db).close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherClearDataConfirmActivity.class);
        intent.putExtra(LauncherClearDataConfirmActivity.KEY_FROM, LauncherClearDataConfirmActivity.FROM_CRASH);
        LauncherClearDataConfirmActivity activity =
                Robolectric.buildActivity(LauncherClearDataConfirmActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.launcher_crash_protect_tips),
                ((TextView) activity.findViewById(R.id.crash_tips_view)).getText().toString());

        activity.findViewById(R.id.crash_btn_clear).performClick();

        assertFalse("the desktop's database is gone", db.exists());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), started.getComponent().getClassName());
        // Robolectric records the kill instead of ending the JVM, so this assert can still run
        // after it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
