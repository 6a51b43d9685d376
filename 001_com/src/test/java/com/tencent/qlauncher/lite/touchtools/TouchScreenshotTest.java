/*
 * Taps the panel's screenshot item and follows it through CutScreenActivity to the capture consent
 * request. A system UI consent activity is registered so the request has a component to reach. The
 * started activity is then built from the panel's intent, and its request for a result is checked
 * against MediaProjectionManager's own consent intent. The test answers RESULT_CANCELED, then
 * checks that the activity finishes and ScreenCapture is not capturing.
 */
package com.tencent.qlauncher.lite.touchtools;

import static com.tencent.qlauncher.lite.touchtools.TouchPanelActionTest.findItem;
import static com.tencent.qlauncher.lite.touchtools.TouchPanelActionTest.openPanel;
import static com.tencent.qlauncher.lite.touchtools.TouchPanelActionTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import com.tencent.qlauncher.lite.touchtools.util.ScreenCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Screenshot: the panel's screenshot item starts CutScreenActivity, which asks the
 * system for the capture consent. The capture itself needs a device, so the test answers with the
 * user's refusal: nothing is captured and the helper goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchScreenshotTest {

    @Test
    public void theScreenshotItemAsksForTheCaptureConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device whose system UI can grant screen capture
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.systemui",
                "com.android.systemui.media.MediaProjectionPermissionActivity"));
        ServiceController<FloatViewService> service = openPanel();

        tap(findItem("sys_catscreen"));
        // A further second of looper time before the started activity is read.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CutScreenActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric does not launch the started activity, so it is built from the panel's intent
        // and set up here.
        ActivityController<CutScreenActivity> cut = Robolectric.buildActivity(CutScreenActivity.class, started).setup();
        ShadowActivity.IntentForResult consent = shadowOf(cut.get()).getNextStartedActivityForResult();
        assertEquals(CutScreenActivity.REQUEST_MEDIA_PROJECTION, consent.requestCode);
        // The request must target the same component that createScreenCaptureIntent names.
        assertEquals(((MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                .createScreenCaptureIntent().getComponent(), consent.intent.getComponent());

        // RESULT_CANCELED with null data stands for the user's refusal.
        shadowOf(cut.get()).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cut.get().isFinishing());
        assertFalse(ScreenCapture.isCapturing());
        service.destroy();
    }
}
