/*
 * Checks that the panel's Back item reaches the launcher's accessibility service and that the
 * service performs the global Back. The test first makes the service count as enabled, starts it,
 * and opens the panel with the shared steps from TouchPanelActionTest. The tap starts the
 * accessibility service with a command intent. Robolectric does not deliver that to the running
 * instance, so the test passes it to onStartCommand itself and reads the recorded global actions
 * from the shadow.
 */
package com.tencent.qlauncher.lite.touchtools;

import static com.tencent.qlauncher.lite.touchtools.TouchPanelActionTest.findItem;
import static com.tencent.qlauncher.lite.touchtools.TouchPanelActionTest.openPanel;
import static com.tencent.qlauncher.lite.touchtools.TouchPanelActionTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.tencent.qlauncher.accessibility.LauncherAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Global Back: with the launcher's accessibility service switched on, the panel's
 * Back item hands the command to it, and the service performs the global Back.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchGoBackTest {

    @Test
    public void theBackItemPerformsGlobalBackThroughTheAccessibilityService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user has switched the service on in the system's accessibility settings
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), new ResolveInfo());
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                app.getPackageName() + "/" + LauncherAccessibilityService.class.getName());
        LauncherAccessibilityService accessibility = Robolectric.setupService(LauncherAccessibilityService.class);
        ServiceController<FloatViewService> service = openPanel();

        tap(findItem("fastlink_goback"));
        Intent command;
        // Skips other services the tap started; the assertion inside the loop makes it fail at the
        // end of the queue instead of passing a null on.
        do {
            command = shadowOf(app).getNextStartedService();
            assertNotNull(command);
        } while (!LauncherAccessibilityService.class.getName().equals(command.getComponent().getClassName()));
        // the system hands the command to the running service
        accessibility.onStartCommand(command, 0, 1);
        // 600 ms of looper time lets posted work run; exactly one GLOBAL_ACTION_BACK must have
        // been performed.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK),
                shadowOf(accessibility).getGlobalActionsPerformed());
        service.destroy();
    }
}
