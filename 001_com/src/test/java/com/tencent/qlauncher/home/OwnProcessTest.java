package com.tencent.qlauncher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.tencent.qlauncher.question.QuestionFeedActivity;
import com.tencent.tms.engine.statistics.QubeStatService;
import com.tencent.tms.engine.statistics.UserStatAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The FAQ page and the stat service end their process when they are done (System.exit): each runs
 * in a process of its own, so leaving the page or the service's end leaves the desktop running.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OwnProcessTest {
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void faqPageAndStatServiceRunOutsideTheDesktopsProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        LauncherStartTest.settle(launcher, false);
        PackageManager pm = app.getPackageManager();
        String desktop = pm.getActivityInfo(new ComponentName(app, Launcher.class), 0).processName;

        launcher.getLauncherUI().openQuestionFeed();
        Intent faq = shadowOf(app).getNextStartedActivity();
        assertEquals(QuestionFeedActivity.class.getName(), faq.getComponent().getClassName());
        assertNotEquals(desktop, pm.getActivityInfo(faq.getComponent(), 0).processName);

        shadowOf(app).clearStartedServices();
        UserStatAction.startStatService(app);
        Intent stat = shadowOf(app).getNextStartedService();
        assertEquals(QubeStatService.class.getName(), stat.getComponent().getClassName());
        assertNotEquals(desktop, pm.getServiceInfo(stat.getComponent(), 0).processName);
    }
}
