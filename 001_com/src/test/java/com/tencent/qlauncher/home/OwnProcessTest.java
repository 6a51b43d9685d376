/*
 * Checks, through the shadow PackageManager, that components which end with System.exit are
 * declared in a process other than the Launcher's. Each test starts the Launcher with mounted
 * storage and lets it settle. It reads the Launcher activity's process name as the reference. It
 * then triggers the desktop action that starts a component and compares that component's declared
 * process with the reference. The looper runs in PAUSED mode, so scheduled work only runs when the
 * test idles the main looper for a stretch of time.
 */
package com.tencent.qlauncher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.tencent.qlauncher.question.QuestionFeedActivity;
import com.tencent.qqlauncher.R;
import com.tencent.tms.engine.statistics.QubeStatService;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.search.activity.SearchMainActivity;
import com.tencent.tms.search.main.AppInstallReceiver;
import com.tencent.tms.search.main.AppInstallService;
import com.tencent.tms.search.main.HotWordReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/**
 * The FAQ page, the stat service and the search part end their process when they are done
 * (System.exit): each runs in a process of its own, so leaving the page or the service's end leaves
 * the desktop running.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OwnProcessTest {
    /**
     * Set by start and destroyed in tearDown; null if a test failed before building the activity.
     */
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * JUnit builds a new instance for each test, so these fields read that test's application and
     * its PackageManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();

    /**
     * Shared start for both tests: mounted storage, the built activity and
     * LauncherStartTest.settle with false. It stores the controller so tearDown destroys it.
     */
    private Launcher start() throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        LauncherStartTest.settle(controller.get(), false);
        return controller.get();
    }

    @Test
    public void faqPageAndStatServiceRunOutsideTheDesktopsProcess() throws Exception {
        Launcher launcher = start();
        // An activity with no process of its own gets the application's process, so this name is
        // the desktop's process.
        String desktop = pm.getActivityInfo(new ComponentName(app, Launcher.class), 0).processName;

        launcher.getLauncherUI().openQuestionFeed();
        // The FAQ start must be the first started activity not yet read, or the class check below
        // fails.
        Intent faq = shadowOf(app).getNextStartedActivity();
        assertEquals(QuestionFeedActivity.class.getName(), faq.getComponent().getClassName());
        assertNotEquals(desktop, pm.getActivityInfo(faq.getComponent(), 0).processName);

        // Drops services the desktop started during its own start, so the next one read is the
        // stat service.
        shadowOf(app).clearStartedServices();
        UserStatAction.startStatService(app);
        Intent stat = shadowOf(app).getNextStartedService();
        assertEquals(QubeStatService.class.getName(), stat.getComponent().getClassName());
        assertNotEquals(desktop, pm.getServiceInfo(stat.getComponent(), 0).processName);
    }

    /**
     * The desktop's hot-word refresh asks the search part's receiver, whose service arms the search's
     * exit (SearchProgressManager.resetExitTimer, System.exit ten seconds on): it, the package receiver
     * that arms it too, the search page the search bar opens and the search provider the desktop reads
     * run in one process, not the desktop's, which still runs ten seconds on.
     */
    @Test
    public void searchRunsOutsideTheDesktopsProcess() throws Exception {
        Launcher launcher = start();
        String desktop = pm.getActivityInfo(new ComponentName(app, Launcher.class), 0).processName;

        // The refresh: the desktop's broadcast to the search part's receiver, which starts the update.
        Intent update = null;
        // Up to 500 rounds of 100 ms of looper time, draining every service started in each round
        // and keeping the first that names AppInstallService. The 20 ms real sleep gives
        // background threads time between rounds.
        for (int i = 0; i < 500 && update == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Stops reading as soon as a match is found, leaving later started services unread.
            for (Intent started; update == null && (started = shadowOf(app).getNextStartedService()) != null;) {
                if (new ComponentName(app, AppInstallService.class).equals(started.getComponent())) {
                    update = started;
                }
            }
            // No sleep once the update is found, since the loop is about to end.
            Thread.sleep(update == null ? 20 : 0);
        }
        assertNotNull("the desktop's refresh starts the search's update", update);
        // Of all broadcasts sent, the last one carrying HotWordReceiver's action is kept.
        Intent refresh = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (HotWordReceiver.ACTION_GETNEXT.equals(sent.getAction())) {
                refresh = sent;
            }
        }
        // The broadcast's explicit component names the receiver; its declared process becomes the
        // search process the other parts are compared with.
        String search = pm.getReceiverInfo(refresh.getComponent(), 0).processName;
        assertNotEquals(desktop, search);
        assertEquals(search, pm.getServiceInfo(update.getComponent(), 0).processName);
        assertEquals(search, pm.getReceiverInfo(new ComponentName(app, AppInstallReceiver.class), 0).processName);
        // Providers are looked up by authority: the app's package name followed by
        // .db.SearchProvider.
        assertEquals(search, pm.resolveContentProvider(app.getPackageName() + ".db.SearchProvider", 0).processName);
        // Eleven seconds of looper time runs past the ten-second exit; the Launcher activity must
        // still not be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(launcher.isFinishing());

        // The search bar sits inside the header search widget in the drag layer.
        launcher.getDragLayer().findViewById(R.id.header_search_widget).findViewById(R.id.search_bar_layout).performClick();
        // 300 ms of looper time lets the work posted by the click start the search page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchMainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(search, pm.getActivityInfo(page.getComponent(), 0).processName);
    }
}
