package com.tencent.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.tencent.qlauncher.beautify.BeautifyShellActivity;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A desktop gesture runs the action chosen for it in the gesture settings: the upward glide,
 * set to theme and wallpaper, opens the beautify screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherGestureTest {

    @Test
    public void theUpGlideRunsTheActionChosenForIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Launcher desktop = Robolectric.buildActivity(Launcher.class).setup().get();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals(LauncherGestureHelper.gestureOptions.indexOf("gesture_config_search"),
                LauncherGestureHelper.getGestureIndex("key_upglide"));

        // the choice the gesture settings' dialog stores
        LauncherGestureHelper.setGestureConfig("key_upglide", "gesture_config_theme_wallpaper");
        LauncherUI desk = desktop.getLauncherUI();
        desk.onUpGlide();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the beautify screen", started);
        assertEquals(BeautifyShellActivity.class.getName(), started.getComponent().getClassName());
    }
}
