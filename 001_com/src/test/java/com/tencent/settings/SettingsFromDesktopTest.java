/*
 * Walks the path from the desktop to the grid setting and back. The launcher starts, the menu key
 * opens the desktop menu, and its settings entry starts SettingsActivity for a result. The test
 * builds that activity itself from the captured intent, picks the third grid in the layout dialog,
 * and hands the finished activity's result code and intent back to the launcher. The launcher
 * applies the grid asynchronously, so the test polls LauncherManagerRefined until the workspace is
 * 5 by 5.
 */
package com.tencent.settings;

import com.tencent.qlauncher.FreshProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.popupguide.control.GuidePopupOptManager;
import com.tencent.qqlauncher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The desktop menu (menu key) opens the launcher's settings, a grid is chosen on the layout page,
 * and the desktop takes the new grid.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFromDesktopTest {

    @Before
    public void freshSettings() throws Exception {
        // a new process: the settings manager is made on this test's application, not an earlier one's
        FreshProcess.singleton(SettingsCloudManager.class, "instance");
    }
    /** The desktop this test starts; it is closed after the test, as the system does, so no later test finds it. */
    private ActivityController<Launcher> launcherController;

    @After
    public void closeTheDesktop() {
        if (launcherController != null) {
            launcherController.pause().stop().destroy();
        }
    }

    /**
     * Each step advances the main looper 20 ms, so idle(50) covers a second.
     */
    private static void idle(int frames) {
        for (int i = 0; i < frames; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Depth-first; returns the first ListView in the tree, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aGridChosenInTheSettingsReachesTheDesktop() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        Launcher desktop = launcherController.get();
        idle(50);
        // Precondition: the grid is not already 5 by 5; otherwise the final checks would pass
        // without the setting doing anything.
        assertTrue(LauncherManagerRefined.getWorkspaceXCount() != 5 || LauncherManagerRefined.getWorkspaceYCount() != 5);

        // the user closes the new-user guide, opens the desktop menu with the menu key and picks
        // the launcher's settings
        GuidePopupOptManager.getInstance().dismissCurrentPopup();
        // onKeyUp is called directly with an ACTION_UP event for the menu key, as the key's
        // release would deliver it.
        desktop.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle(30);
        desktop.findViewById(R.id.launcher_desktop_menu_launcher_setting).performClick();
        idle(50);
        // The settings entry starts its screen for a result; this intent is kept so the result can
        // be routed back at the end.
        ShadowActivity.IntentForResult opened = shadowOf(desktop).getNextStartedActivityForResult();
        assertNotNull("the settings screen", opened);
        // Robolectric does not launch the started activity, so it is built here from the captured
        // intent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The paged view is the first child of the content frame; the page shown is its child at
        // getCurrentPage.
        SettingPagedView pages = (SettingPagedView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        pages.getChildAt(pages.getCurrentPage()).findViewById(R.id.key_desktop_layout).performClick();
        // the frames the layout page slides in with
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // 40 steps of 20 ms, each followed by a full draw into an offscreen bitmap, let the page
        // that slides in settle.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            settings.getWindow().getDecorView().draw(new Canvas(frame));
        }
        // The current page is looked up again after the slide, so this click lands on the page now
        // shown and opens the grid dialog.
        pages.getChildAt(pages.getCurrentPage()).findViewById(R.id.key_desktop_layout).performClick();
        ShadowLooper.idleMainLooper();
        Dialog grids = ShadowDialog.getLatestDialog();
        ListView list = findList(grids.getWindow().getDecorView());
        // getView(2, ...) builds the third row, which is clicked directly; choosing a grid
        // finishes the settings screen.
        list.getAdapter().getView(2, null, list).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.isFinishing());

        // Delivers the finished screen's result code and intent to the desktop, as the system does
        // when a screen started for a result closes.
        shadowOf(desktop).receiveResult(opened.intent, shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        // Up to 100 rounds of one 20 ms idle and a 10 ms sleep, about three seconds, for the
        // desktop to apply the grid.
        for (int i = 0; i < 100 && LauncherManagerRefined.getWorkspaceXCount() != 5; i++) {
            idle(1);
            Thread.sleep(10);
        }
        assertEquals(5, LauncherManagerRefined.getWorkspaceXCount());
        assertEquals(5, LauncherManagerRefined.getWorkspaceYCount());
    }
}
