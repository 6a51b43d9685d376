/*
 * Starts the Launcher activity under Robolectric with a paused main looper and checks the desktop
 * a first start builds: an item per installed test app, a tap starting that app, one all-apps
 * button, the tools folder and what its tools do, and a reload binding the same items again. It
 * also holds helpers other tests in the package use: settle waits until the boot, worker and
 * main-thread queues are drained and the apps are bound, ready tells whether that has happened,
 * and find and folders search view trees. App icons and folders are recognised by their view tags,
 * AppShortcutInfo and ItemCollection. tearDown ends the activity and clears FeatureSwitch's last
 * tap time, so tap spacing starts afresh in each test.
 */
package com.tencent.qlauncher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.flashlight.FlashService;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.settings.SettingsActivity;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.yiya.FlashlightManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.concurrent.TimeUnit;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;

/** The HOME activity shows an icon per installed app, and a tap on one starts it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LauncherStartTest {
    /**
     * The activity under test, kept so tearDown can end it; null if a test failed before start().
     */
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() throws ReflectiveOperationException {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // a new process has taken no tap yet: the next test's clock starts again below this one's
        Field lastTap = FeatureSwitch.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
    }

    /**
     * Apps are installed and storage mounted before setup, since the first load runs during setup;
     * settle with true returns once every test app is bound or its rounds run out.
     */
    private Launcher start() throws InterruptedException {
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        settle(launcher, true);
        return launcher;
    }

    /** Runs the main looper until a task handed now to post has run. */
    private static void flush(Consumer<Runnable> post) throws InterruptedException {
        // The latch drops only when the posted task has run on whichever thread post hands it to;
        // up to 500 rounds of 20 ms (about 10 s) idle the main looper meanwhile, and on timeout
        // the method returns without failing, leaving it to later assertions.
        CountDownLatch done = new CountDownLatch(1);
        post.accept(done::countDown);
        for (int i = 0; i < 500 && done.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * The desktop loads on the launcher's boot thread, binds from its worker thread and its queue
     * of desktop tasks on the main thread. It has settled once the first layout is done, those
     * have run all they had, and (appsShown) the installed apps are bound with the last bind
     * ended: ready() alone also holds between two binds of the start.
     */
    static void settle(Launcher launcher, boolean appsShown) throws InterruptedException {
        // Up to 400 rounds of 50 ms wait for the first_load_finished flag; the flag alone does not
        // mean the desktop is bound, hence the rounds below.
        for (int i = 0; i < 400 && !SettingsCloudManager.getInstance().launcherHandler.getBoolean("first_load_finished"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
        // At least two rounds always run; with appsShown, rounds continue up to 20 until ready
        // holds. With appsShown false, exactly two rounds run.
        for (int round = 0; round < 20 && (round < 2 || appsShown && !ready(launcher)); round++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // Only a live thread named BOOT_THREAD is flushed; a task posted to a dead
                // thread's looper would never run, and flush would spin its full 10 s.
                if ("BOOT_THREAD".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
                    flush(new Handler(looper)::post);
                }
            }
            // The order follows the desktop's path: loaded on the boot thread, bound from the
            // worker, then the desktop tasks on the main handler.
            flush(LauncherManagerRefined::runOnWorker);
            flush(manager.mainHandler::post);
            Thread.sleep(50);
        }
        // One more idle runs what the last round's main-thread tasks posted.
        ShadowLooper.idleMainLooper();
    }

    static boolean ready(Launcher launcher) {
        // Loading must have completed and no load be running; then each app's label (column 2 of
        // an APPS row) must match a shown item, and an empty APPS passes once loading is done.
        if (!launcher.getLauncherUI().isLoadCompleted() || launcher.getLauncherUI().isLoading()) {
            return false;
        }
        for (String[] app : StartRunner.APPS) {
            if (item(launcher, app[2]) == null) {
                return false;
            }
        }
        return true;
    }

    /** The app's item shown on the desktop: its own icon, or an app of a folder shown there. */
    private static AppShortcutInfo item(Launcher launcher, String label) {
        // An icon on the workspace or hotseat is preferred; otherwise the items of the desktop's
        // folders are searched.
        View v = itemView(launcher, label);
        if (v != null) {
            return (AppShortcutInfo) v.getTag();
        }
        for (View f : folders(launcher.getWorkspace(), new ArrayList<View>())) {
            for (Object child : ((ItemCollection) f.getTag()).items) {
                // String.valueOf turns a null title into the text "null" instead of throwing on
                // the comparison.
                if (label.equals(String.valueOf(((AppShortcutInfo) child).title))) {
                    return (AppShortcutInfo) child;
                }
            }
        }
        return null;
    }

    /**
     * Collects views tagged ItemCollection and does not descend into them, so folders within
     * folders are not collected; it returns out so calls can be chained.
     */
    static List<View> folders(ViewGroup group, List<View> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getTag() instanceof ItemCollection) {
                out.add(child);
            } else if (child instanceof ViewGroup) {
                folders((ViewGroup) child, out);
            }
        }
        return out;
    }

    /**
     * Collects views tagged AppShortcutInfo and descends into every other view group, folder views
     * included; like folders it returns out for chaining.
     */
    private static List<View> items(ViewGroup group, List<View> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getTag() instanceof AppShortcutInfo) {
                out.add(child);
            } else if (child instanceof ViewGroup) {
                items((ViewGroup) child, out);
            }
        }
        return out;
    }

    private static View itemView(Launcher launcher, String label) {
        // Workspace items come first and hotseat items are appended, so a workspace icon wins when
        // two share a label.
        List<View> all = items(launcher.getWorkspace(), new ArrayList<View>());
        all = items(launcher.getLauncherUI().getHotseat(), all);
        for (View v : all) {
            if (label.equals(String.valueOf(((AppShortcutInfo) v.getTag()).title))) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void startShowsAnIconAndLabelPerInstalledApp() throws Exception {
        Launcher launcher = start();
        // the pages keep the hotseat's height clear at their bottom: their cells end where it starts
        View pages = launcher.getWorkspace();
        // The pages' bottom minus their bottom padding must equal the hotseat's top.
        assertEquals(launcher.getLauncherUI().getHotseat().getTop(), pages.getBottom() - pages.getPaddingBottom());
        for (String[] app : StartRunner.APPS) {
            AppShortcutInfo info = item(launcher, app[2]);
            assertNotNull("no item for " + app[2], info);
            // Rows of StartRunner.APPS hold the package, activity class and label, as the row
            // built in theToolsFolderEntriesDoTheirJobs shows; the item's package must be the
            // row's.
            assertEquals(app[0], info.packageName);
            assertNotNull("no icon for " + app[2],
                    LauncherApp.getInstance().getThemeIconManager().getIcon(info));
        }
    }

    @Test
    public void tapOnAnIconStartsThatApp() throws Exception {
        Launcher launcher = start();
        View v = itemView(launcher, StartRunner.APPS[1][2]);
        if (v == null) {
            // the first layout put the app into a folder: a tap opens it, and the app shows there
            for (View f : folders(launcher.getWorkspace(), new ArrayList<View>())) {
                ItemCollection folder = (ItemCollection) f.getTag();
                if (folder.items.contains(item(launcher, StartRunner.APPS[1][2]))) {
                    // Both the current screen and the page are set to the folder's screen so the
                    // folder is on the shown page before it is tapped.
                    launcher.getWorkspace().setCurrentScreen(folder.screen);
                    launcher.getWorkspace().setPage(folder.screen);
                    // a tap counts 300 ms after the last one (FeatureSwitch)
                    ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
                    assertTrue(f.performClick());
                }
            }
            // 40 rounds of 50 ms give the folder about 2 s to open.
            for (int i = 0; i < 40; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertTrue(launcher.getLauncherUI().isFolderOpen());
            // The open folder's contents are searched for in the whole window, not just the
            // workspace.
            v = find(launcher.getWindow().getDecorView(), StartRunner.APPS[1][2]);
        }
        assertNotNull(v);
        assertTrue(v.performClick());
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        // The started intent's component must match the row's package and activity class.
        assertEquals(StartRunner.APPS[1][0], started.getComponent().getPackageName());
        assertEquals(StartRunner.APPS[1][1], started.getComponent().getClassName());
    }

    /**
     * The first layout stores the all-apps button before it classifies (AppClassifyLoader's
     * default shortcuts); the default layout's own dock copy is then left out, and the stored one
     * is placed on the desktop with the other launcher shortcuts: one button, stored once.
     */
    @Test
    public void theFirstLayoutShowsTheAllAppsButtonOnce() throws Exception {
        Launcher launcher = start();
        List<View> shown = new ArrayList<View>();
        // Workspace and hotseat items go into one list, so a button in either place counts.
        for (View v : items(launcher.getLauncherUI().getHotseat(), items(launcher.getWorkspace(), new ArrayList<View>()))) {
            if ("全部应用".equals(String.valueOf(((AppShortcutInfo) v.getTag()).title))) {
                shown.add(v);
            }
        }
        assertEquals(1, shown.size());
        AppShortcutInfo info = (AppShortcutInfo) shown.get(0).getTag();
        assertEquals("qlauncher://launcher_app_allApps", info.uriString);
        // The button must carry containerId -100 and be reachable by its uri.
        assertEquals(-100L, info.containerId);
        // Exactly one stored row with the button's uri means the dock copy was never stored beside
        // it.
        android.database.Cursor c = launcher.getContentResolver().query(com.tencent.qlauncher.db.LauncherProvider.ITEM_URI,
                new String[] {"_id"}, "uri = ?", new String[] {info.uriString}, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    /** The first layout's tools folder (DefaultWorkspaceConfig, innerTitle 2998) is on the desktop with its tools. */
    @Test
    public void theFirstLayoutShowsTheToolsFolder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true); // the flashlight's device
        Launcher launcher = start();
        ItemCollection tools = null;
        for (View f : folders(launcher.getWorkspace(), new ArrayList<View>())) {
            // Folders are matched by innerTitle "2998"; if several match, the last one found is
            // kept.
            if ("2998".equals(((ItemCollection) f.getTag()).innerTitle)) {
                tools = (ItemCollection) f.getTag();
            }
        }
        assertNotNull("no tools folder", tools);
        List<String> uris = new ArrayList<String>();
        for (Object item : tools.items) {
            uris.add(((AppShortcutInfo) item).uriString);
        }
        for (String tool : new String[] {"flashlight", "lockscreen", "swap_wallpaper", "setting", "feedback", "backup_restore"}) {
            assertTrue(tool + " in " + uris, uris.contains("qlauncher://launcher_app_" + tool));
        }
    }

    /** A tap on the launcher entry of the given uri in the first layout's tools folder (innerTitle 2998), opened first. */
    private static void tapTool(Launcher launcher, String uri) throws InterruptedException {
        for (View f : folders(launcher.getWorkspace(), new ArrayList<View>())) {
            // The folder is tapped only while no folder is open, so a second call does not tap an
            // already open folder again.
            if ("2998".equals(((ItemCollection) f.getTag()).innerTitle) && !launcher.getLauncherUI().isFolderOpen()) {
                launcher.getWorkspace().setCurrentScreen(((ItemCollection) f.getTag()).screen);
                ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // a tap counts 300 ms after the last one
                assertTrue(f.performClick());
            }
        }
        View tool = null;
        // Up to 40 rounds of 50 ms search the window for a shown item with the uri; an item that
        // is not shown or has another uri keeps the earlier find.
        for (int i = 0; i < 40 && tool == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            for (View v : items((ViewGroup) launcher.getWindow().getDecorView(), new ArrayList<View>())) {
                tool = v.isShown() && uri.equals(((AppShortcutInfo) v.getTag()).uriString) ? v : tool;
            }
        }
        assertNotNull("no " + uri + " shown", tool);
        // 400 ms pass first so the tap is not dropped as too close to the folder's tap.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(tool.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The next intent of the queue with the action (the desktop's own services come and go beside it), or null. */
    private static Intent next(Supplier<Intent> queue, String action) {
        // Intents before the first one with the action are taken off the queue and dropped; null
        // means the queue ran out.
        Intent intent = queue.get();
        while (intent != null && !action.equals(intent.getAction())) {
            intent = queue.get();
        }
        return intent;
    }

    /**
     * The tools of the first layout's tools folder do their jobs when tapped: 手电筒
     * turns the light on, then off; 一键锁屏 offers the lock app's install from the asset "lock",
     * and locks once it is installed; 桌面还原 opens the backup page.
     */
    @Test
    public void theToolsFolderEntriesDoTheirJobs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The flash feature and camera 0's supported flash modes are set before start; the camera
        // is released so it is free again once the test is running.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Camera device = Camera.open(0);
        shadowOf(device.getParameters()).setSupportedFlashModes("off", "torch");
        device.release();
        Launcher launcher = start();
        // Drains the activities the start opened, so later reads return only what the taps start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened
        }

        tapTool(launcher, "qlauncher://launcher_app_flashlight");
        String action = "com.tencent.qlauncher.flashlight.Action";
        // The tap only records a service start; the test builds FlashService from that intent,
        // creates it and advances the main looper one second before the light must be on.
        Intent light = next(shadowOf(app)::getNextStartedService, action);
        assertNotNull(light);
        ServiceController<FlashService> service = Robolectric.buildService(FlashService.class, light).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(FlashlightManager.getInstance().isOn());
        tapTool(launcher, "qlauncher://launcher_app_flashlight");
        // The second tap must stop the service by an intent with the same action; the test then
        // destroys the service itself, after which the light must be off.
        assertNotNull(next(shadowOf(app)::getNextStoppedService, action));
        service.destroy();
        assertFalse(FlashlightManager.getInstance().isOn());

        tapTool(launcher, "qlauncher://launcher_app_lockscreen");
        // Without the lock app the tap starts an install of a package archive file, which must lie
        // at lock/lock in the app's directory and be non-empty.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File lock = new File(install.getData().getPath());
        assertEquals(new File(app.getDir("lock", 0), "lock"), lock);
        assertTrue(lock.length() > 0);
        String pkg = "com.tencent.qlauncher.lite.onekeylock";
        // Once a row for the lock package is installed, the same tap starts its LockerActivity.
        StartRunner.installApps(new String[][] {{pkg, pkg + ".LockerActivity", "一键锁屏", "#000000"}});
        tapTool(launcher, "qlauncher://launcher_app_lockscreen");
        assertEquals(pkg + ".LockerActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tapTool(launcher, "qlauncher://launcher_app_backup_restore");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(SettingsActivity.class.getName(), page.getComponent().getClassName());
        // The backup tool opens SettingsActivity on the page keyed key_setting_backup_restore.
        assertEquals("key_setting_backup_restore", page.getStringExtra("key_setting_page_id"));
    }

    /** One-key classify ends in a desktop reload: the items of the first layout are bound again. */
    @Test
    public void reloadAfterTheFirstLayoutBindsTheDesktopAgain() throws Exception {
        Launcher launcher = start();
        // Items are appended after folders into one list, so the count is folders plus icons found
        // outside them; it must be the same after the reload.
        int before = items(launcher.getWorkspace(), folders(launcher.getWorkspace(), new ArrayList<View>())).size();
        assertTrue(before > 0);
        LauncherApp.getInstance().getLauncherManager().loadWorkspaceAsync(true);
        // At least 20 rounds run before ready is trusted, since ready still holds from the earlier
        // bind when the reload starts; 200 rounds cap the wait at about 10 s.
        for (int i = 0; i < 200 && (i < 20 || !ready(launcher)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(before, items(launcher.getWorkspace(), folders(launcher.getWorkspace(), new ArrayList<View>())).size());
        for (String[] app : StartRunner.APPS) {
            assertNotNull("no item for " + app[2] + " after the reload", item(launcher, app[2]));
        }
    }

    /**
     * Depth-first search of the whole tree for the first view tagged AppShortcutInfo with the
     * label; it also looks into open folders shown in the window, and returns null if none
     * matches.
     */
    static View find(View v, String label) {
        if (v.getTag() instanceof AppShortcutInfo && label.equals(String.valueOf(((AppShortcutInfo) v.getTag()).title))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
