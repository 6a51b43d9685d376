/*
 * Drives the launcher's search bar end to end. The launcher starts with the apps StartRunner
 * installs, and a click on its search bar yields the intent that starts SearchMainActivity. Typing
 * one character must then list the app whose label contains it, and tapping the hit must start
 * that app's activity. The package is then removed, the removal broadcast is delivered by hand to
 * every receiver resolved for it, and the service the receiver starts is run. Once the app's rows
 * are gone from SearchProvider, the same query must find nothing. The looper is paused, so every
 * wait advances it explicitly.
 */
package com.tencent.tms.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.tms.search.activity.SearchMainActivity;
import com.tencent.tms.search.db.SearchProvider;
import com.tencent.tms.search.main.AppInstallService;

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
 * In the search screen the desktop bar opens, part of an installed app's label finds it and a
 * tap opens it; once the app is removed (the manifest's receiver and service), it is found no more.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchInstalledAppsTest {
    /**
     * Held in a field so tearDown can take the launcher through pause, stop and destroy even when
     * an assertion fails midway.
     */
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void typingPartOfALabelFindsTheInstalledApp() throws Exception {
        StartRunner.installApps();
        // Set before the launcher is built, so its start sees storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        // Up to 100 rounds of 20 ms looper time plus a 20 ms sleep. The loop does not fail if
        // loading never completes; the lookups below would fail instead.
        for (int i = 0; i < 100 && !launcher.getLauncherUI().isLoadCompleted(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        View bar = launcher.getDragLayer().findViewById(R.id.header_search_widget);
        assertTrue(bar.findViewById(R.id.search_bar_layout).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Application app = RuntimeEnvironment.getApplication();
        // The bar's click starts the search screen through the application, so its intent is read
        // from the shadow, and that intent then builds SearchMainActivity.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);

        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class, open).setup().get();
        // search_input comes from a different R class than the frame ids used here.
        EditText input = (EditText) search.findViewById(com.tencent.qrom.tms.R.id.search_input);
        input.setText("相");
        View frame = search.findViewById(R.id.suggestions_frame);
        TextView found = null;
        // Up to 500 rounds; each round both advances the looper and sleeps, so search work off the
        // main thread can finish.
        for (int i = 0; i < 500 && found == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            found = find(frame, "相机");
            if (found == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull(found);
        // An installed app whose label lacks the typed character must not be listed.
        assertTrue(find(frame, "邮件") == null);

        // Earlier started activities are cleared, so the next one read is the one the tap starts.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(found.performClick());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.camera.Shoot", started.getComponent().getClassName());

        // Removing the package from the shadow package manager notifies no one; the broadcast
        // below does that.
        shadowOf(app.getPackageManager()).removePackage("com.example.camera");
        // Cleared so getNextStartedService returns the service the receiver starts, not one
        // started during setup.
        shadowOf(app).clearStartedServices();
        // the system hands the broadcast to the receivers the manifest registers for it
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.camera"));
        // Each resolved receiver class is created by reflection, which needs a public no-argument
        // constructor, and is handed the intent directly.
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(removed, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, removed);
        }
        Intent remove = shadowOf(app).getNextStartedService();
        assertEquals(AppInstallService.class.getName(), remove.getComponent().getClassName());
        // Creates the service and runs onStartCommand with the receiver's intent, flags 0 and
        // start id 1.
        Robolectric.buildService(AppInstallService.class, remove).create().startCommand(0, 1);
        // Sleeps without advancing the looper, so it waits on work done off the main thread; at
        // most 200 × 50 ms, ten seconds.
        for (int i = 0; i < 200 && rows(app, "com.example.camera") > 0; i++) {
            Thread.sleep(50);
        }
        // Clearing and setting the same text again fires a change, so a new search runs for the
        // same query.
        input.setText("");
        input.setText("相");
        // This time the loop runs while the hit is still shown and ends once it disappears.
        for (int i = 0; i < 500 && found != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            found = find(frame, "相机");
            if (found != null) {
                Thread.sleep(10);
            }
        }
        assertTrue(found == null);
    }

    private static int rows(Application app, String packageName) {
        // Counts SearchProvider app rows for the package; try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(SearchProvider.getAppUri(app), null, "packageName = ?",
                new String[] {packageName}, null)) {
            return c.getCount();
        }
    }

    /** The TextView under view that shows text, or null. */
    static TextView find(View view, String text) {
        // Searches depth first and returns the first exact match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = find(group.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
