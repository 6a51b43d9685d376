/*
 * Reuses PluginLoadingTest's helpers with an unsigned package. It polls, for up to 20 s, until the
 * loading screen shows its no_conn view, then checks that the plugin was not installed and that
 * nothing else was started.
 */
package com.tencent.qlauncher.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.tencent.qmasterpluginsdk.PluginInstallManager;
import com.tencent.qqlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A plugin package without a signature is refused, and the loading screen offers to retry. */
@RunWith(RobolectricTestRunner.class)
public class PluginSignatureTest {
    @Test
    public void unsignedPluginIsNotInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PluginLoading> controller =
                PluginLoadingTest.openLoadingScreen(app, PluginLoadingTest.buildPlugin(false));
        // The view is looked up once, and the loop only watches its visibility while idling the
        // main looper every 10 ms.
        View retry = controller.get().findViewById(R.id.no_conn);
        long end = System.currentTimeMillis() + 20000;
        while (retry.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(View.VISIBLE, retry.getVisibility());
        assertFalse(PluginInstallManager.isInstalled(PluginLoadingTest.PLUGIN));
        // openLoadingScreen already took the loading screen's own intent, so null means no proxy
        // or other activity was started afterwards.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
