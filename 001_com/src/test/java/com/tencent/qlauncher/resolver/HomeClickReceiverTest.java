/*
 * Makes another launcher both the resolved Home app and the foreground process, then sends the
 * close-system-dialogs broadcast with reason homekey and checks which activity the app starts.
 * home() builds the ResolveInfo the package manager returns for the Home intent, and the
 * running-process list puts that launcher on top.
 */
package com.tencent.qlauncher.resolver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Set as default home: a Home press (the system closes its dialogs with reason "homekey")
 * while another launcher is on top and default reaches the receiver the manifest registers, and
 * the guide opens the page where that launcher's default is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeClickReceiverTest {

    /**
     * Only packageName and name are filled; the entry carries no filter or priority.
     */
    private static ResolveInfo home(String pkg, String cls) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = cls;
        return ri;
    }

    @Test
    public void homePressWhileAnotherLauncherIsOnTopOpensTheGuide() {
        Application app = RuntimeEnvironment.getApplication();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // The other launcher is installed and answers Home first (it is the default);
        // this launcher's HOME activity comes from the manifest.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(homeIntent,
                home("com.example.otherhome", "com.example.otherhome.Home"));
        ActivityManager.RunningAppProcessInfo top = new ActivityManager.RunningAppProcessInfo();
        top.processName = "com.example.otherhome";
        top.pkgList = new String[] {"com.example.otherhome"};
        // IMPORTANCE_FOREGROUND marks the other launcher's process as the one on top.
        top.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(top));

        // A device up for a while: FeatureSwitch takes no press within 300 ms of the last (or of
        // boot), and the guide comes at most once in ten minutes.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + TimeUnit.HOURS.toMillis(1));
        // The broadcast follows the clock change, so any time checks the receiver makes read the
        // new clock.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // 600 ms of main-looper clock lets the receiver and whatever it posts within that span
        // run, past the 300 ms gap named above.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        // The first activity started since the test began; null if the receiver started none.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // The ROM config's default route: the default launcher's details page, to clear its default.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        // The data URI names the other launcher's package with the package: scheme.
        assertEquals("package:com.example.otherhome", String.valueOf(started.getData()));
    }
}
