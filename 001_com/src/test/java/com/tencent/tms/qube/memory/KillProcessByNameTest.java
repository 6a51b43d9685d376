package com.tencent.tms.qube.memory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** A process of ours, found by its name, is killed when it runs in the background. */
@RunWith(RobolectricTestRunner.class)
public class KillProcessByNameTest {

    @Test
    public void aBackgroundProcessOfOursIsKilled() {
        Application app = RuntimeEnvironment.getApplication();
        RunningAppProcessInfo push = new RunningAppProcessInfo("com.tencent.qqlauncher:push", 4321,
                new String[] {"com.tencent.qqlauncher"});
        push.importance = RunningAppProcessInfo.IMPORTANCE_SERVICE;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(push));

        BitmapLoader.killProcessByName(app, "com.tencent.qqlauncher:push");
        assertTrue(ShadowProcess.wasKilled(4321));
    }
}
