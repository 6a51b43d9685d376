/*
 * Tests the private folder, the release of apps from it, and a kept order restored into the first
 * desktop. start brings up the launcher, lets its first load finish, installs the later apps and
 * settles again. hide ticks chosen apps in the private folder's add dialog and confirms. icons,
 * find and folder walk view trees to read what is shown. The order test writes rows into the order
 * provider and applies them before the launcher starts, so the first load reads them.
 */
package com.tencent.qlauncher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tencent.qlauncher.FreshProcess;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.order.QLauncherOrderManager;
import com.tencent.qlauncher.order.db.OrderDatabaseHelper;
import com.tencent.qlauncher.romlayout.RomLayoutRestoreManager;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.Arrays;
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

/** The private folder takes apps off the desktop; an imported order shows as imported. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DesktopItemsTest {
    /**
     * Tests replace this controller on each restart, so only the last launcher reaches tearDown.
     */
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Forty rounds of 50 ms, about 2 s of wall clock for worker threads, with the main looper
     * idled between rounds and once more at the end.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The titles of the apps shown under v with icons of their own. */
    private static List<String> icons(View v, List<String> out) {
        // The descent stops at an app icon, so each app view counts once; other groups are
        // searched child by child.
        if (v.getTag() instanceof AppShortcutInfo) {
            out.add(String.valueOf(((AppShortcutInfo) v.getTag()).title));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                icons(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static View find(View v, Class<?> type) {
        // A depth-first search in child order that returns v itself when it matches, or null when
        // nothing under it does.
        if (type.isInstance(v)) {
            return v;
        }
        // The instanceof test comes first in the condition, so the cast to ViewGroup is reached
        // only for groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The folder with the given title shown under v. */
    private static ItemCollection folder(View v, String title) {
        // Titles are compared through String.valueOf, so a null title matches only the string
        // "null".
        if (v.getTag() instanceof ItemCollection && title.equals(String.valueOf(((ItemCollection) v.getTag()).title))) {
            return (ItemCollection) v.getTag();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ItemCollection found = folder(((ViewGroup) v).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The apps the open private folder shows. */
    private static List<String> inPrivateFolder(Launcher launcher) throws InterruptedException {
        // Leaves the folder open, which hide relies on to reach its add button.
        launcher.getLauncherUI().openPrivateFolder(false);
        idle();
        assertTrue(launcher.getLauncherUI().isFolderOpen());
        return icons(launcher.getLauncherUI().getFolderRootLayout(), new ArrayList<String>());
    }

    /**
     * The first settle ends the first layout before installAppsLater, so the later apps arrive
     * afterwards and get their own icons.
     */
    private void start() throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        LauncherStartTest.settle(controller.get(), false);
        StartRunner.installAppsLater();
        LauncherStartTest.settle(controller.get(), true);
    }

    /** Ticks the apps in the private folder's add dialog. */
    private void hide(List<String> hidden) throws InterruptedException {
        // Preconditions: every app to hide is on the desktop and the private folder is still
        // empty.
        assertTrue(icons(controller.get().getWorkspace(), new ArrayList<String>()).containsAll(hidden));
        assertTrue(inPrivateFolder(controller.get()).isEmpty());

        controller.get().getLauncherUI().getFolderRootLayout().findViewById(R.id.add_button).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) find(dialog.getWindow().getDecorView(), GridView.class);
        // Each cell is built anew with a null convertView, and its first child is clicked when
        // every title under the cell is one of the hidden ones.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ViewGroup cell = (ViewGroup) grid.getAdapter().getView(i, null, grid);
            if (hidden.containsAll(icons(cell, new ArrayList<String>()))) {
                cell.getChildAt(0).performClick(); // ticks the app
            }
        }
        // The dialog's right button confirms the ticks.
        dialog.findViewById(R.id.dialog_btn_right).performClick();
        LauncherStartTest.settle(controller.get(), false);
        idle();
    }

    /** Apps ticked in the private folder's add dialog leave the desktop for the folder, also after a restart. */
    @Test
    public void appsAddedToThePrivateFolderLeaveTheDesktop() throws Exception {
        start();
        // Column 2 of an APPS row is its title; keep reads columns 0 and 1 as package and class.
        List<String> hidden = Arrays.asList(StartRunner.APPS[0][2], StartRunner.APPS[1][2]);
        hide(hidden);
        // Two rounds: the first checks the state right after hiding, and each round ends with a
        // restart, so the second round checks a fresh launcher that loaded the stored state.
        for (int start = 0; start < 2; start++) {
            List<String> shown = icons(controller.get().getWorkspace(), new ArrayList<String>());
            assertFalse(shown.toString(), shown.contains(hidden.get(0)) || shown.contains(hidden.get(1)));
            List<String> inFolder = inPrivateFolder(controller.get());
            assertTrue(inFolder.toString(), inFolder.size() == 2 && inFolder.containsAll(hidden));
            controller.pause().stop().destroy();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            controller = Robolectric.buildActivity(Launcher.class).setup();
            LauncherStartTest.settle(controller.get(), false);
            idle();
        }
    }

    /** Apps released from the private folder are back on the desktop, not marked as newly installed. */
    @Test
    public void releasedAppsComeBackUnmarked() throws Exception {
        start();
        List<String> hidden = Arrays.asList(StartRunner.APPS[0][2], StartRunner.APPS[1][2]);
        for (String title : hidden) {
            LauncherStartTest.find(controller.get().getWorkspace(), title).performClick(); // opened: no longer new
        }
        hide(hidden);
        inPrivateFolder(controller.get());
        // The release button asks for confirmation, and the dialog's right button gives it.
        controller.get().getLauncherUI().getFolderRootLayout().findViewById(R.id.release_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        LauncherStartTest.settle(controller.get(), false);
        idle();
        for (String title : hidden) {
            View icon = LauncherStartTest.find(controller.get().getWorkspace(), title);
            assertNotNull(title, icon);
            // Zero means not marked as newly installed, the state the earlier clicks left.
            assertEquals(title, 0, ((AppShortcutInfo) icon.getTag()).isNewInstall);
        }
    }

    /** A row of the kept order (the launcher's favorites columns; item type 0 an app, 2 a folder). */
    private static void keep(long id, String title, long container, int cellX, int itemType, String[] app) {
        // Every row goes on screen 0, row 1; container -100 is the desktop, and any other
        // container is the _id of the folder row holding the item.
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("title", title);
        values.put("container", container);
        values.put("screen", 0);
        values.put("cellX", cellX);
        values.put("cellY", 1);
        values.put("itemType", itemType);
        if (app != null) {
            values.put("packageName", app[0]);
            values.put("className", app[1]);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(OrderDatabaseHelper.ITEMS_URI, values);
    }

    /** An order kept in the order provider is the first desktop, its folder holding its apps, shown at once. */
    @Test
    public void aKeptOrderIsTheFirstDesktopWithItsFolder() throws Exception {
        // a new process: no restore manager holding an earlier test's data helper
        FreshProcess.singleton(RomLayoutRestoreManager.class, "instance");
        StartRunner.installApps();
        // The folder is row 1 at cell 0 on the desktop; apps 0 and 1 sit inside it at cells 0 and
        // 1; app 2 sits on the desktop at cell 1.
        keep(1, "常用", -100, 0, 2, null);
        keep(2, StartRunner.APPS[0][2], 1, 0, 0, StartRunner.APPS[0]);
        keep(3, StartRunner.APPS[1][2], 1, 1, 0, StartRunner.APPS[1]);
        keep(4, StartRunner.APPS[2][2], -100, 1, 0, StartRunner.APPS[2]);
        // Applied before the launcher starts, so its first load finds the kept order.
        new QLauncherOrderManager(RuntimeEnvironment.getApplication()).applyOrder(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        LauncherStartTest.settle(controller.get(), false);
        idle();
        // right after the restore: the folder with its two apps, the third app on its own
        List<String> shown = icons(controller.get().getWorkspace(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains(StartRunner.APPS[2][2]) && !shown.contains(StartRunner.APPS[0][2]));
        ItemCollection folder = folder(controller.get().getWorkspace(), "常用");
        assertNotNull(shown.toString(), folder);
        List<String> inFolder = new ArrayList<String>();
        for (Object app : folder.items) {
            inFolder.add(String.valueOf(((AppShortcutInfo) app).title));
        }
        // The folder keeps the kept order: app 0 at cell 0 before app 1 at cell 1.
        assertEquals(Arrays.asList(StartRunner.APPS[0][2], StartRunner.APPS[1][2]), inFolder);
    }
}
