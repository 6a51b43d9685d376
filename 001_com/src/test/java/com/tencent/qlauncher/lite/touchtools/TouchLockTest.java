/*
 * Taps the panel's lock item and checks that the system is asked to install a package. The install
 * request is found among the started activities by its APK MIME type. The file in its data URI is
 * then opened as a zip to make sure it holds a non-empty classes.dex, and parsed as an archive to
 * check its package name and first activity.
 */
package com.tencent.qlauncher.lite.touchtools;

import static com.tencent.qlauncher.lite.touchtools.TouchPanelActionTest.findItem;
import static com.tencent.qlauncher.lite.touchtools.TouchPanelActionTest.openPanel;
import static com.tencent.qlauncher.lite.touchtools.TouchPanelActionTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * One-key lock: while the lock app is not installed, the panel's lock item copies the
 * lock app's package (the launcher's asset "lock") and asks the system to install it.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchLockTest {

    @Test
    public void theLockItemInstallsTheLockAppsPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<FloatViewService> service = openPanel();

        tap(findItem("fastlink_offscreen"));
        Intent install = shadowOf(app).getNextStartedActivity();
        // Skips started activities until one carries the APK MIME type; if the queue runs out,
        // install is null and the assertion below fails.
        while (install != null && !"application/vnd.android.package-archive".equals(install.getType())) {
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the system is asked to install the package", install);
        File apk = new File(install.getData().getPath());
        try (ZipFile zip = new ZipFile(apk)) {
            // getEntry returns null when classes.dex is absent, which fails this line with an
            // exception instead of the message.
            assertTrue("the package holds the app's code", zip.getEntry("classes.dex").getSize() > 0);
        }
        // GET_ACTIVITIES fills info.activities, which the second check indexes at 0.
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_ACTIVITIES);
        assertEquals("com.tencent.qlauncher.lite.onekeylock", info.packageName);
        assertEquals("com.tencent.qlauncher.lite.onekeylock.LockerActivity", info.activities[0].name);
        service.destroy();
    }
}
