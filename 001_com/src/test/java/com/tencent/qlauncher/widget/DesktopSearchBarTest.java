/*
 * Starts the launcher in Robolectric's paused looper mode, waits for the desktop's load, taps the
 * search bar inside the header search widget and checks the started activity. In paused mode,
 * posted main-thread work runs only when the test idles the main looper, so every wait here
 * advances the looper clock explicitly. The search activity is matched by its class name string
 * and must carry entry_from set to from_widget.
 */
package com.tencent.qlauncher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;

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

/** A tap on the desktop's search bar opens the search screen, from the widget. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DesktopSearchBarTest {
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tapOnTheDesktopSearchBarOpensSearch() throws Exception {
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        // Each round advances the paused main looper's clock by 20 ms, runs what became due, then
        // sleeps 20 ms for background work. There are at most 100 rounds, about 2 seconds of
        // looper time.
        for (int i = 0; i < 100 && !launcher.getLauncherUI().isLoadCompleted(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        View bar = launcher.getDragLayer().findViewById(R.id.header_search_widget);
        assertNotNull(bar);
        // performClick returns true only when a click listener was set and ran, so this fails if
        // the bar has no listener.
        assertTrue(bar.findViewById(R.id.search_bar_layout).performClick());
        // Runs work that falls due within the next 300 ms of looper time, so a start that the
        // click posts or delays within that span is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.tencent.tms.search.activity.SearchMainActivity", started.getComponent().getClassName());
        assertEquals("from_widget", started.getStringExtra("entry_from"));
    }
}
