/*
 * Checks FlashService against Robolectric's camera. Each test opens camera 0, sets which flash
 * modes its parameters support and releases it. It then creates the service with the flashlight
 * action and advances the main looper. Whether the torch is on is read from FlashlightManager's
 * singleton and from the parameters object taken at the start, so the test relies on the service's
 * changes reaching that same object. Service lifecycle ends, stopSelf or a stop request, are read
 * from Robolectric's shadows.
 */
package com.tencent.qlauncher.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Looper;

import com.tencent.qqlauncher.R;
import com.tencent.tms.yiya.FlashlightManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The flashlight action (what the quick switches and the touch tool send) starts the light: the
 * camera's torch comes on, and the light goes off by itself after five minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashServiceTest {

    @Test
    public void lightComesOnAndGoesOffAfterItsTimeout() {
        // The parameters object is kept after release; the assertions below read its flash mode
        // after the service has run.
        Camera device = Camera.open(0);
        Camera.Parameters camera = device.getParameters();
        // With only off and torch supported, the service can switch to torch.
        shadowOf(camera).setSupportedFlashModes("off", "torch");
        device.release();

        Application app = RuntimeEnvironment.getApplication();
        Intent action = new Intent("com.tencent.qlauncher.flashlight.Action").setPackage(app.getPackageName());
        // Resolving the action with the package set checks the manifest declares it for
        // FlashService, not only that the class exists.
        ResolveInfo registered = app.getPackageManager().resolveService(action, 0);
        assertEquals(FlashService.class.getName(), registered.serviceInfo.name);

        ServiceController<FlashService> service = Robolectric.buildService(FlashService.class, action).create();
        // One second of looper time lets the service's start-up work posted to the main thread
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(FlashlightManager.getInstance().isOn());
        assertEquals("torch", camera.getFlashMode());

        // Five more minutes reach the light's timeout; isStoppedBySelf shows the service called
        // stopSelf itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Robolectric doesn't destroy a service that stopped itself, so destroy is called by hand;
        // the idle after it runs the switch-off.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FlashlightManager.getInstance().isOn());
        assertEquals("off", camera.getFlashMode());
    }

    @Test
    public void lightSwitchedOffAtOnceStaysOff() {
        Camera device = Camera.open(0);
        Camera.Parameters camera = device.getParameters();
        shadowOf(camera).setSupportedFlashModes("off", "torch");
        // The mode before the service runs; destroying the service at once must leave it as it
        // was.
        String before = camera.getFlashMode();
        device.release();

        Application app = RuntimeEnvironment.getApplication();
        ServiceController<FlashService> service = Robolectric.buildService(FlashService.class,
                new Intent("com.tencent.qlauncher.flashlight.Action").setPackage(app.getPackageName())).create();
        // Destroyed before the looper runs at all; the one-second idle afterwards lets any pending
        // work run, and the light must still be off.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(FlashlightManager.getInstance().isOn());
        assertEquals(before, camera.getFlashMode());
    }

    @Test
    public void cameraWithoutFlashSaysSoAndStopsTheLight() {
        Camera device = Camera.open(0);
        // Only off is supported: the camera has no torch mode.
        shadowOf(device.getParameters()).setSupportedFlashModes("off");
        device.release();

        Application app = RuntimeEnvironment.getApplication();
        ServiceController<FlashService> service = Robolectric.buildService(FlashService.class,
                new Intent("com.tencent.qlauncher.flashlight.Action").setPackage(app.getPackageName())).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(FlashlightManager.getInstance().isOn());
        assertEquals(app.getString(R.string.not_support_flashlight), ShadowToast.getTextOfLatestToast());
        // The service's stop goes through a stop request, which the shadow application records and
        // hands back here.
        assertEquals(FlashService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
