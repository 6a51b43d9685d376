package com.tencent.qlauncher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.db.LauncherProvider;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.widget.dialog.SimpleDialog;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsActivity;
import com.tencent.settings.SettingsCloudManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The desktop's items are stored through LauncherProvider and come back on the next start;
 * installing or removing a package adds or removes its icon (LauncherManagerRefined's receiver).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DesktopDataTest {
    /** The desktop this test starts; it is closed after the test, as the system does, so no later test finds it. */
    private ActivityController<Launcher> launcherController;

    @After
    public void closeTheDesktop() {
        if (launcherController != null) {
            launcherController.pause().stop().destroy();
        }
    }
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installedAppsAreStoredAndComeBackOnTheNextStart() throws Exception {
        // The phone's shared storage is there, as the icon caches expect.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        install("com.example.mail", "com.example.mail.Inbox", "邮件");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        ActivityController<Launcher> first = Robolectric.buildActivity(Launcher.class).setup();
        settle();
        assertTrue("the mail app is stored", storedTitles().contains("邮件 com.example.mail"));

        // The first start laid out the desktop (Launcher -> startFirstLoad), so the desktop now
        // takes package broadcasts.
        assertTrue(SettingsCloudManager.getInstance().launcherHandler.getBoolean("first_load_finished"));
        install("com.example.maps", "com.example.maps.Main", "地图");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        settle();
        assertTrue(storedTitles().contains("地图 com.example.maps"));
        assertTrue(shownTitles(first.get().getWindow().getDecorView()).contains("地图"));

        shadowOf(app.getPackageManager()).removePackage("com.example.maps");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(launch, "com.example.maps");
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(
                new Intent(launch).setPackage("com.example.maps"), "com.example.maps");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.maps")));
        settle();
        assertFalse(storedTitles().contains("地图 com.example.maps"));
        assertFalse(shownTitles(first.get().getWindow().getDecorView()).contains("地图"));

        List<String> stored = storedItems();
        first.pause().stop().destroy();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        Launcher second = launcherController.get();
        settle();
        // the same items in the same places, none added: the first layout left the data at the
        // code's version, so this start upgrades nothing
        assertEquals("the same items in the same places", stored, storedItems());
        assertTrue(shownTitles(second.getWindow().getDecorView()).contains("邮件"));
        // the second start's load ends (the app scan comes last): the private folder's add dialog opens
        LauncherStartTest.settle(second, false);
        assertTrue("the second start ends its load", second.getLauncherUI().isLoadCompleted());
        assertFalse(second.getLauncherUI().isBusy());
        second.getLauncherUI().openPrivateFolder(false);
        settle();
        second.getLauncherUI().getFolderRootLayout().findViewById(R.id.add_button).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SimpleDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Settings -> desktop layout -> 5x5 hands the new grid back to the desktop, which keeps its items. */
    @Test
    public void aNewGridKeepsTheDesktopsItems() throws Exception {
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = launcherController.get();
        LauncherStartTest.settle(launcher, true);
        List<String> stored = storedTitles();

        launcher.openSetting(null);
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(SettingsActivity.SETTING_ITEM_KEY, SettingsActivity.SETTING_ITEM_KEY_DESKTOP_LAYOUT_TYPE)
                .putExtra(SettingsActivity.SETTING_DATA_DESKTOP_LAYOUT_WORKSPACE_X_COUNT, 5)
                .putExtra(SettingsActivity.SETTING_DATA_DESKTOP_LAYOUT_WORKSPACE_Y_COUNT, 5)
                .putExtra(SettingsActivity.SETTING_DATA_DESKTOP_LAYOUT_DOCKBAR_X_COUNT, LauncherManagerRefined.getDockbarXCount())
                .putExtra(SettingsActivity.SETTING_DATA_DESKTOP_LAYOUT_DOCKBAR_Y_COUNT, LauncherManagerRefined.getDockbarYCount()));
        LauncherStartTest.settle(launcher, true);
        assertEquals(5, LauncherManagerRefined.getWorkspaceXCount());
        assertEquals(stored, storedTitles());
        assertTrue("the apps are shown again", LauncherStartTest.ready(launcher));
    }

    /** A shortcut another app asks for is added only when that app holds the install-shortcut permission. */
    @Test
    public void aShortcutIsAddedOnlyForAnAppHoldingTheInstallPermission() throws Exception {
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = launcherController.get();
        LauncherStartTest.settle(launcher, true);
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "网页").putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                        new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/")));

        app.sendBroadcast(install);
        LauncherStartTest.settle(launcher, false);
        assertFalse("no shortcut without the permission", shownTitles(launcher.getWindow().getDecorView()).contains("网页"));

        shadowOf(app).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        app.sendBroadcast(install);
        LauncherStartTest.settle(launcher, false);
        assertTrue("the shortcut is added", shownTitles(launcher.getWindow().getDecorView()).contains("网页"));
    }

    /** A widget row stored without its title (as an older version left it) gets its title when saved again. */
    @Test
    public void aWidgetSavedWithoutItsTitleIsStoredWithIt() throws Exception {
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        LauncherStartTest.settle(launcherController.get(), true);
        String[] clock = {"qlauncher://launcher_widget_weather_clock"};
        ContentValues noTitle = new ContentValues();
        noTitle.putNull("title");
        app.getContentResolver().update(LauncherProvider.ITEM_URI, noTitle, "uri=?", clock);

        LauncherDataHelper.getInstance().updateItem(LauncherDataHelper.getInstance().getWidgetByUri(clock[0]));
        Cursor c = app.getContentResolver().query(LauncherProvider.ITEM_URI, new String[] {"title"}, "uri=?", clock, null);
        assertTrue(c.moveToFirst());
        assertEquals("天气时钟", c.getString(0));
        c.close();
    }

    /** The rows of the items table: title, package and place (container, screen, cell). */
    private List<String> storedItems() {
        List<String> rows = new ArrayList<String>();
        Cursor c = app.getContentResolver().query(LauncherProvider.ITEM_URI,
                new String[] {"title", "packageName", "container", "screen", "cellX", "cellY"}, null, null, "_id");
        while (c.moveToNext()) {
            rows.add(c.getString(0) + " " + c.getString(1) + " @" + c.getLong(2) + "/" + c.getInt(3) + "/"
                    + c.getInt(4) + "," + c.getInt(5));
        }
        c.close();
        return rows;
    }

    private List<String> storedTitles() {
        List<String> titles = new ArrayList<String>();
        for (String row : storedItems()) {
            titles.add(row.substring(0, row.indexOf(" @")));
        }
        return titles;
    }

    private static List<String> shownTitles(View v) {
        List<String> titles = new ArrayList<String>();
        if (v.getTag() instanceof ItemInfo && ((ItemInfo) v.getTag()).title != null) {
            titles.add(((ItemInfo) v.getTag()).title.toString());
        }
        if (v.getTag() instanceof ItemCollection) {
            // a folder shows its apps when opened: the first layout puts apps into folders
            for (Object child : ((ItemCollection) v.getTag()).items) {
                titles.add(String.valueOf(((ItemInfo) child).title));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                titles.addAll(shownTitles(((ViewGroup) v).getChildAt(i)));
            }
        }
        return titles;
    }

    /** The main looper and the launcher's worker threads get time to finish what was posted. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private void install(String pkg, String activity, String label) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.flags = ApplicationInfo.FLAG_INSTALLED;
        ActivityInfo act = new ActivityInfo();
        act.packageName = pkg;
        act.name = activity;
        act.nonLocalizedLabel = label;
        act.applicationInfo = ai;
        act.exported = true;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        pi.activities = new ActivityInfo[] {act};
        shadowOf(app.getPackageManager()).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = act;
        ri.nonLocalizedLabel = label;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, ri);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(launch).setPackage(pkg), ri);
    }
}
