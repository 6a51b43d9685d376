/*
 * Runs a full launcher start under Robolectric with a paused main looper, and checks what the
 * start hands on to other parts: the unlock receiver, the first-start splash, Home and the
 * all-apps shortcut closing and opening the drawer, arrange-page results starting a classify, and
 * the widget picker's bind flow. Each test calls start(), which installs the test apps, mounts
 * storage, builds the Launcher and waits through LauncherStartTest.settle until every test app is
 * bound. The controller that start() keeps is wound down after each test. Because the looper is
 * paused, the tests step it with ShadowLooper idles, and short sleeps give other threads time
 * between those idles.
 */
package com.tencent.qlauncher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.os.Environment;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.common.LauncherLoadingDialog;
import com.tencent.qlauncher.item.AppWidgetItemInfo2;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.settings.SettingsActivity;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.wehome.component.opt.OptManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

/** What LauncherApp and Launcher hand on at the start. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LauncherStartJoinsTest {
    /**
     * The activity under test, kept so tearDown can end it; it stays null if a test fails before
     * start() sets it.
     */
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        // A test may fail before start(), so there may be nothing to wind down; pause, stop and
        // destroy undo setup's steps in reverse so each test builds a fresh Launcher.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The apps are installed and storage mounted before setup because the launcher's first load
     * runs during setup; settle with true waits until every app of StartRunner.APPS has an item
     * shown.
     */
    private Launcher start() throws InterruptedException {
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        LauncherStartTest.settle(controller.get(), true);
        return controller.get();
    }

    /** The start-up task registers the unlock receiver: USER_PRESENT reaches the launcher manager (its notification manager). */
    @Test
    public void userPresentReachesTheLauncherManager() throws Exception {
        start();
        // Slot 213 of OptManager is empty after the start, so a listener found there afterwards
        // can only come from the USER_PRESENT handling.
        assertNull(OptManager.getInstance().getListener(213));
        LauncherApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Polls up to 100 times, 20 ms apart, idling the paused main looper each round so the
        // broadcast is delivered; it stops as soon as the listener appears.
        for (int i = 0; i < 100 && OptManager.getInstance().getListener(213) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(OptManager.getInstance().getListener(213));
    }

    /** The first start shows the splash over the desktop, which plays and goes; the next start shows none. */
    @Test
    public void theSplashShowsOnTheFirstStartOnly() throws Exception {
        Launcher launcher = start();
        SplashWiczardDialog splash = null;
        // Every dialog shown since the last reset is scanned, so a splash that was shown and then
        // dismissed during settle is still found.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SplashWiczardDialog) {
                splash = (SplashWiczardDialog) shown;
            }
        }
        assertNotNull(splash);
        // A non-null wizardController shows the splash got as far as playing; isShowing and
        // mSplashShowing both false show it is gone again once settle returns.
        assertNotNull(splash.wizardController);
        assertFalse(splash.isShowing());
        assertFalse(launcher.mSplashShowing);

        // The first launcher is ended and the record of shown dialogs cleared, so the loop below
        // sees only the second start's dialogs; the second start must skip the splash from state
        // the first left in the app.
        controller.pause().stop().destroy();
        ShadowDialog.reset();
        start();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof SplashWiczardDialog);
        }
    }

    /**
     * Ten rounds, each running the main looper's tasks due within the next 50 ms and then sleeping
     * 20 ms for other threads: about 500 ms of looper time for the drawer to finish opening or
     * closing.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** A Home press with the drawer open over the desktop closes it. */
    @Test
    public void homeClosesTheDrawer() throws Exception {
        Launcher launcher = start();
        launcher.getLauncherUI().showAllApps();
        idle();
        assertTrue(launcher.getLauncherUI().isAllAppsShown());
        // A MAIN intent with the HOME category sent to the running launcher reaches it as a Home
        // press would.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        idle();
        assertFalse(launcher.getLauncherUI().isAllAppsShown());
    }

    /** A tap on the desktop's "全部应用" shortcut opens the drawer, and so does GuideRouter.openAllApps. */
    @Test
    public void theAllAppsShortcutOpensTheDrawer() throws Exception {
        Launcher launcher = start();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // a tap counts 300 ms after the last one
        // find searches the whole window for the item titled 全部应用; performClick returns true only
        // if a click listener took the tap.
        assertTrue(LauncherStartTest.find(launcher.getWindow().getDecorView(), "全部应用").performClick());
        idle();
        assertTrue(launcher.getLauncherUI().isAllAppsShown());

        // hideAllApps(false) takes effect at once: the next assertion is checked without any
        // idling.
        launcher.getLauncherUI().hideAllApps(false);
        assertFalse(launcher.getLauncherUI().isAllAppsShown());
        // openAllApps does not open the drawer directly here: it starts an activity, and that
        // intent is handed back to the running launcher as a new intent, the way the system
        // delivers it.
        GuideRouter.openAllApps(launcher, null);
        controller.newIntent(shadowOf(launcher).getNextStartedActivity());
        idle();
        assertTrue(launcher.getLauncherUI().isAllAppsShown());
    }

    /** The arrange page's new apps (5), one-key classify (6) and system layout (11) start the classify of that type. */
    @Test
    public void theArrangePageStartsItsClassify() throws Exception {
        Launcher launcher = start();
        // The active network is a connected Wi-Fi network.
        ConnectivityManager cm = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // classify needs a network
        // Each pair is {setting key the settings page returns, classify_type it must store}; for
        // example, key 6 must leave classify_type 7 in SettingsCloudManager's launcher handler.
        int[][] keyAndType = {{5, 2}, {6, 7}, {11, 9}};
        for (int[] pair : keyAndType) {
            launcher.openSetting(null);
            // openSetting starts the settings page for a result, and receiveResult answers that
            // very intent with RESULT_OK and the key, as the page would on returning.
            shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivity(), Launcher.RESULT_OK,
                    new Intent().putExtra(SettingsActivity.SETTING_ITEM_KEY, pair[0]));
            assertEquals(pair[1], SettingsCloudManager.getInstance().launcherHandler.getInt("classify_type"));
            // A LauncherLoadingDialog that is the latest dialog and still showing means the
            // classify began and has not ended while the looper stays paused.
            assertTrue(ShadowDialog.getLatestDialog() instanceof LauncherLoadingDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * Depth-first search for the view tagged with an AppWidgetItemInfo2 of the given id; the
     * loop's instanceof test lets leaf views skip it, and it returns the first match or null.
     */
    private static View widgetView(View v, int appWidgetId) {
        if (v.getTag() instanceof AppWidgetItemInfo2 && ((AppWidgetItemInfo2) v.getTag()).appWidgetId == appWidgetId) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = widgetView(((ViewGroup) v).getChildAt(i), appWidgetId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Adding a system widget: the picker gets an id of the desktop's widget host, and the picked widget shows with it. */
    @Test
    public void aPickedWidgetShowsWithTheHostsId() throws Exception {
        Launcher launcher = start();
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        // The provider sits in the first test app's package, and its minimum size of 100 by 100
        // gives the widget a nonzero size to place.
        provider.provider = new ComponentName(StartRunner.APPS[0][0], StartRunner.APPS[0][0] + ".Widget");
        provider.label = "邮件小部件";
        provider.minWidth = 100;
        provider.minHeight = 100;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(launcher));
        widgets.addInstalledProvider(provider);
        // Binding is allowed without asking, and ACTION_APPWIDGET_BIND is made to resolve to a
        // system screen so the launcher finds one to start.
        widgets.setAllowedToBindAppWidgets(true);
        ResolveInfo bind = new ResolveInfo(); // the system's bind screen
        bind.activityInfo = new ActivityInfo();
        bind.activityInfo.packageName = "android";
        bind.activityInfo.name = "android.AppWidgetBind";
        shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND), bind);

        // The host's next id is fixed at 7, so the id in the picker's intent can be told apart as
        // coming from this host.
        shadowOf(launcher.getLauncherUI().getAppWidgetHost()).setAppWidgetIdToAllocate(7); // the system's next id

        launcher.startAddAppWidget();
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        // The default of -1 makes a missing extra fail the check against 7.
        int id = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        assertEquals(7, id);
        // The picker activity is run with the launcher's intent; its list sits in a dialog, so the
        // latest dialog is searched for the list view.
        WidgetPickerActivity picker = Robolectric.buildActivity(WidgetPickerActivity.class, pick).setup().get();
        ListView list = ShadowDialog.getLatestDialog().findViewById(com.tencent.qqlauncher.R.id.syswidget_listview);
        // Position 0 is the only installed provider; the picker's result code and intent are then
        // handed back to the launcher as the answer to pick.
        list.performItemClick(null, 0, 0);
        shadowOf(launcher).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // The id must now be bound to the picked provider and a workspace view must carry that id
        // in its tag.
        assertEquals(provider.provider, AppWidgetManager.getInstance(launcher).getAppWidgetInfo(id).provider);
        assertNotNull(widgetView(launcher.getWorkspace(), id));
    }
}
