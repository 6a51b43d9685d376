/*
 * Checks that a boot-completed broadcast restarts the floating-ball service only once the
 * floatview setting is stored as 1. The same intent is sent twice, first with nothing stored and
 * then with the setting on, and the started-services queue is read after each send.
 */
package com.tencent.qlauncher.lite.touchtools.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.qlauncher.lite.touchtools.FloatViewService;
import com.tencent.qlauncher.lite.touchtools.db.TouchSettingDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Restart: after boot the receiver the manifest registers brings the floating ball's
 * service back, but only when the ball is enabled in the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchReceiverTest {

    @Test
    public void bootRestartsTheBallOnlyWhenEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());

        // Without clearing, getNextStartedService would return the earlier start and the null
        // assertion would fail for a reason unrelated to the receiver.
        shadowOf(app).clearStartedServices(); // the app's own start runs the plugin service
        app.sendBroadcast(boot);
        // Broadcast receivers run on the main looper, so idling it is what delivers the broadcast
        // before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        // The setting is written between the two sends, so only the second broadcast sees the ball
        // enabled.
        TouchSettingDao.saveSetting(app, "setting_floatview", 1);
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatViewService.class.getName(), started.getComponent().getClassName());
    }
}
