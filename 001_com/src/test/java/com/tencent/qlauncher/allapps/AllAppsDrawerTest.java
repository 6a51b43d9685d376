/*
 * Checks the all-apps drawer against three apps installed into Robolectric's package manager, each
 * with a launcher activity and a Chinese label. The looper runs in paused mode, so idle() advances
 * the main looper in 20 ms steps with real sleeps in between, giving background loading about a
 * second. The test starts the Launcher, opens the drawer through LauncherApp's UI and reads the
 * list's adapter rather than its views: texts collects the titles of every AppSection's entries
 * and headers the index titles of sections showing a header. Typing into the search box and idling
 * again filters the same list.
 */
package com.tencent.qlauncher.allapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.allapps.data.AppSection;
import com.tencent.qlauncher.allapps.index.SectionEntry;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The all-apps drawer: from the started desktop the drawer lists every installed app, the
 * filter box narrows the list and the letter index is shown.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AllAppsDrawerTest {
    /** The desktop this test starts; it is closed after the test, as the system does, so no later test finds it. */
    private ActivityController<Launcher> launcherController;

    @After
    public void closeTheDesktop() {
        if (launcherController != null) {
            launcherController.pause().stop().destroy();
        }
    }

    /**
     * Each row holds the package name, the launcher activity's class and the label; the labels are
     * what texts() must find in the list.
     */
    private static final String[][] APPS = {
            {"com.example.camera", "com.example.camera.Shoot", "相机"},
            {"com.example.notes", "com.example.notes.NoteList", "便签"},
            {"com.example.music", "com.example.music.Player", "音乐"},
    };

    private static void install() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String[] app : APPS) {
            // The label is set on the application, the activity and the resolve info alike, so any
            // of them that the loader reads yields the same title.
            ApplicationInfo ai = new ApplicationInfo();
            ai.packageName = app[0];
            ai.nonLocalizedLabel = app[2];
            ai.flags = ApplicationInfo.FLAG_INSTALLED;
            PackageInfo pi = new PackageInfo();
            pi.packageName = app[0];
            pi.applicationInfo = ai;
            shadowOf(pm).installPackage(pi);
            // The activity is registered under the package's component; its label, export flag and
            // application are then set on the info returned here.
            ActivityInfo act = shadowOf(pm).addActivityIfNotPresent(new ComponentName(app[0], app[1]));
            act.nonLocalizedLabel = app[2];
            act.exported = true;
            act.applicationInfo = ai;
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = act;
            ri.nonLocalizedLabel = app[2];
            // Every app adds one resolve info to the same MAIN/LAUNCHER intent, so a query for
            // launcher activities returns all three.
            shadowOf(pm).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        }
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            // In paused mode tasks run only when the looper is idled; each round runs what is due
            // within the next 20 ms of its clock, and the sleep lets worker threads post more,
            // about one second over twenty rounds.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The labels of the apps in the list's rows (a row's views are made only when it is on screen). */
    private static void texts(ListView list, List<String> out) {
        // Reads adapter items instead of child views, since rows off screen have no views; items
        // that are not AppSection add nothing.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof AppSection) {
                for (Object entry : ((AppSection) list.getAdapter().getItem(i)).entries) {
                    out.add(String.valueOf(((SectionEntry) entry).app.title));
                }
            }
        }
    }

    /** The letter headers of the rows. */
    private static void headers(ListView list, List<String> out) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Sections whose showHeader is false add nothing, so only the letters actually shown
            // as headers are listed.
            if (row instanceof AppSection && ((AppSection) row).showHeader) {
                out.add(((AppSection) row).indexTitle);
            }
        }
    }

    @Test
    public void drawerListsEveryAppAndTheFilterNarrowsIt() throws Exception {
        install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        // setup() creates, starts and resumes the Launcher; the controller is kept so
        // closeTheDesktop can destroy it.
        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = launcherController.get();
        idle();
        // The drawer is opened through LauncherApp's UI object, and the idle after it lets the
        // list fill before it is read.
        LauncherApp.getInstance().getLauncherUI().openAllApps();
        idle();

        View root = launcher.getWindow().getDecorView();
        ListView list = root.findViewById(R.id.all_apps_list);
        assertNotNull(list);
        assertEquals(View.VISIBLE, root.findViewById(R.id.all_apps_filter).getVisibility());
        List<String> shown = new ArrayList<String>();
        texts(list, shown);
        for (String[] app : APPS) {
            assertTrue(app[2] + " in " + shown, shown.contains(app[2]));
        }
        // The letter index sorts the names by the first letter of their pinyin.
        List<String> letters = new ArrayList<String>();
        headers(list, letters);
        // By pinyin initial, 便签 gives B, 相机 X and 音乐 Y; containsAll lets other letters appear as
        // well.
        assertTrue(letters.toString(), letters.containsAll(java.util.Arrays.asList("B", "X", "Y")));

        ((EditText) root.findViewById(R.id.all_apps_search_edittext)).setText("相");
        // The filter works on the same ListView, so after idling its adapter is read again into
        // the cleared list.
        idle();
        shown.clear();
        texts(list, shown);
        assertTrue(shown.contains("相机"));
        assertTrue(!shown.contains("便签") && !shown.contains("音乐"));
    }
}
