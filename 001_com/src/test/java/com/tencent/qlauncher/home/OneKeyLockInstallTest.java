/*
 * Starts a settled launcher, installs the one-key lock package while it runs and announces the
 * install, then waits until OneKeyLockManager reports itself enabled. That launcher is ended and a
 * second one set up; the test passes only if, while the second start runs, an activity named
 * LockerActivity in the package is started.
 */
package com.tencent.qlauncher.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.tencent.qlauncher.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The one-key lock app is installed while the launcher runs (PackageUpdateTask marks it): the
 * launcher's next boot tasks (LauncherUI.runBootTasks) open its lock screen once.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OneKeyLockInstallTest {
    /**
     * The package the test installs; its LockerActivity is what the second start must open.
     */
    private static final String PKG = "com.tencent.qlauncher.lite.onekeylock";

    @Test
    public void theLockScreenOpensOnceAfterTheLockAppIsInstalled() throws Exception {
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        ActivityController<Launcher> first = Robolectric.buildActivity(Launcher.class).setup();
        LauncherStartTest.settle(first.get(), true);

        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        // The package manager must know the package and the launcher's receivers must hear
        // PACKAGE_ADDED, so the test does both.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        // Up to 200 rounds of 50 ms, idling the main looper, wait for the manager to report
        // enabled.
        for (int i = 0; i < 200 && !OneKeyLockManager.getInstance().getEnabled(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        first.pause().stop().destroy();

        // The second launcher is not settled first: started activities are read while its start
        // runs.
        ActivityController<Launcher> second = Robolectric.buildActivity(Launcher.class).setup();
        boolean opened = false;
        for (int i = 0; i < 200 && !opened; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            Intent started;
            // Each round drains the queue of started activities up to the LockerActivity, skipping
            // whatever else the start opened.
            while (!opened && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                opened = started.getComponent() != null
                        && (PKG + ".LockerActivity").equals(started.getComponent().getClassName());
            }
        }
        second.pause().stop().destroy();
        assertTrue(opened);
    }
}
