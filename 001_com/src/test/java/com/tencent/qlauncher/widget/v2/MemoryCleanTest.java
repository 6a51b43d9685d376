/*
 * Puts the one-key clean shortcut on the desktop, starts the launcher and drives the clean through
 * taps, reading its results from the windows Robolectric's window manager holds. The first test
 * sets the local hour to noon and the free memory through ActivityManager's shadow, then taps
 * once. It raises the free memory by a quarter of the total and waits for a window text reporting
 * that quarter in MB, drawing the icon so its animation advances. The second test taps twice and
 * collects the rows of the keep list adapter, expecting every app StartRunner installs. tearDown
 * removes the widget views, closes the activity and restores the default time zone.
 */
package com.tencent.qlauncher.widget.v2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherWidgetView;
import com.tencent.qlauncher.home.MemoryWhiteListAdapter;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.device.DeviceUtils;

import com.tencent.qqlauncher.R;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * A tap on the desktop's one-key clean icon cleans the running apps and reports the
 * memory it freed.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryCleanTest {
    private ActivityController<Launcher> controller;
    /**
     * The default zone when the test instance was built, restored in tearDown because the noon
     * test replaces it for the whole process.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** The desktop's widgets let their receivers go while this test's application holds them. */
    private static void detachWidgets(View view) {
        // Removes each LauncherWidgetView from its parent. Children are walked from the last index
        // down, so a child removing itself does not shift the indexes still to visit.
        if (view instanceof LauncherWidgetView) {
            ((ViewGroup) view.getParent()).removeView(view);
        } else if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                detachWidgets(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Detached before destroy, while the activity's window and views still exist.
            detachWidgets(controller.get().getWindow().getDecorView());
            controller.pause().stop().destroy();
        }
        TimeZone.setDefault(zone);
    }

    /**
     * kb is in kilobytes while availMem and totalMem are bytes, so both are multiplied by 1024;
     * this treats DeviceUtils.getTotalMemory as kilobytes too.
     */
    private static void setFreeMemory(long kb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = kb * 1024;
        info.totalMem = DeviceUtils.getTotalMemory() * 1024;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(info);
    }

    /**
     * Depth-first search for the first view of type whose text contains text. A null text matches
     * any view of the type, while a non-null text casts the view to TextView, so callers pass text
     * only with TextView types.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || String.valueOf(((TextView) view).getText()).contains(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches every root view added through the window manager, so text in a window outside the
     * activity's layout is also found.
     */
    private static View inWindows(String text) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        for (View root : windows.getViews()) {
            View found = find(root, TextView.class, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aTapCleansAndReportsTheMemoryFreed() throws Exception {
        // Between 06:00 and 07:59 the clean recommends an app instead of reporting: run at noon.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset makes local time noon. A UTC hour of 3 gives GMT+9 and a local hour of 12; a
        // UTC hour of 20 gives GMT-8 and again 12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
        long total = DeviceUtils.getTotalMemory();
        // Worked example: a total of 2,000,000 KB sets 970,000 KB free.
        setFreeMemory(total * 485 / 1000); // 51.5% used: the used percent (51) is off a rounding edge

        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        AppShortcutInfo clean = DefaultWorkspaceConfig.createShortcut(RuntimeEnvironment.getApplication(), 104);
        clean.setPosition(-100L, 0, 1, 0);
        LauncherDataHelper.getInstance().insertItem(clean);
        // A start after the first: the first start's splash, whose dismiss starts a clean of its own on
        // the icon of that time, has been seen.
        SettingsCloudManager.getInstance().miscHandler.setBoolean("is_launcher_first_launch", false);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        View icon = null;
        // The icon of the last bind: a bind under way clears the pages and binds new views.
        for (int i = 0; i < 100 && (icon == null || !launcher.getLauncherUI().isLoadCompleted() || launcher.getLauncherUI().isLoading()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            icon = find(launcher.getWorkspace(), LauncherMemoryViewBase.class, null);
        }
        assertNotNull(icon);

        // Only a surface to draw into; its pixels are never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        icon.performClick();
        // The killed apps' memory comes back to the system: a quarter of it (26.5% used).
        setFreeMemory(total * 735 / 1000);
        View report = null;
        for (int i = 0; i < 300 && report == null; i++) {
            // Each round runs main looper work due within 100 ms of looper time, for at most 300
            // rounds.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(30);
            icon.draw(canvas); // the icon's clean animation runs as it is drawn
            report = inWindows("MB");
        }
        assertNotNull(report);
        // The expected text is a quarter of the total in KB, divided by 1024 and truncated to an
        // int. A total of 3,000,000 KB gives 750,000 KB, then 732.42, so 732MB.
        assertTrue(String.valueOf(((TextView) report).getText()).contains((int) (0.25f * total / 1024) + "MB"));
    }

    /** The keep list: a double tap on the clean icon lists the installed apps to keep alive. */
    @Test
    public void aDoubleTapListsTheInstalledAppsToKeep() throws Exception {
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        View icon = null;
        for (int i = 0; i < 60 && icon == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            icon = find(launcher.getWorkspace(), LauncherMemoryViewBase.class, null); // the first layout's
        }
        assertNotNull(icon);

        // Two clicks with no looper run between them make the double tap.
        icon.performClick();
        icon.performClick();
        List<String> shown = new ArrayList<String>();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        for (int i = 0; i < 60 && shown.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(30);
            for (View root : windows.getViews()) {
                // The cast holds because find only returns an instance of the type it is given.
                ListView list = (ListView) find(root, ListView.class, null);
                if (list != null && list.getAdapter() instanceof MemoryWhiteListAdapter) {
                    for (int j = 0; j < list.getAdapter().getCount(); j++) {
                        // Rows are built straight from the adapter with no convert view, so the
                        // list need not have laid them out.
                        View row = list.getAdapter().getView(j, null, list);
                        shown.add(String.valueOf(((TextView) row.findViewById(R.id.white_list_text)).getText()));
                    }
                }
            }
        }
        // The third element of each StartRunner.APPS entry must equal the text of one collected
        // row.
        for (String[] app : StartRunner.APPS) {
            assertTrue(shown + " lacks " + app[2], shown.contains(app[2]));
        }
    }
}

