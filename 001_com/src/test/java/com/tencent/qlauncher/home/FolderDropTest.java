/*
 * Drives the desktop with real touch sequences sent to the DragLayer: a down at the icon's centre,
 * touch mode forced on, a long click, moves held over the target, then an up. The test drops one
 * app icon on another, then checks the folder this makes both on screen and in LauncherDataHelper.
 * It opens the folder, renames it through its title strip, and drags an app out to a vacant
 * desktop cell. Touch points are translated from window coordinates into DragLayer coordinates
 * before they are sent.
 */
package com.tencent.qlauncher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.folder.slide.FolderRootLayout;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.widget.v2.LauncherFolderView;
import com.tencent.qqlauncher.R;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An icon dropped on another makes a folder of the two, which a tap opens; a tap on
 * its title renames it, and an icon dragged out of it goes back to the desktop.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FolderDropTest {
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Each round moves the looper clock on by 20 ms, so timed posts such as animations advance,
     * and sleeps 50 ms for worker threads: about 800 ms of looper time over 2 s of wall clock.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /**
     * Returns the first descendant whose tag is of the given class and, when label is not null,
     * whose title equals it; a label needs an AppShortcutInfo tag, which the cast assumes. The
     * group itself is never tested.
     */
    private static View find(ViewGroup group, Class<?> tag, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (tag.isInstance(child.getTag()) && (label == null
                    || label.equals(String.valueOf(((AppShortcutInfo) child.getTag()).title)))) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View v = find((ViewGroup) child, tag, label);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Finds the folder view whose item list contains item, depth-first; a match in a subtree is
     * searched for a second time to return it.
     */
    private static LauncherFolderView folderHolding(ViewGroup group, Object item) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof LauncherFolderView && ((ItemCollection) child.getTag()).items.contains(item)) {
                return (LauncherFolderView) child;
            }
            if (child instanceof ViewGroup && folderHolding((ViewGroup) child, item) != null) {
                return folderHolding((ViewGroup) child, item);
            }
        }
        return null;
    }

    /**
     * Window position minus the layer's window position, plus half the view's size; a view at
     * (120, 300) in the window, 80 by 100 in size, under a layer at (0, 50) gives (160, 300).
     */
    private static int[] centre(DragLayer layer, View v) {
        int[] a = new int[2];
        int[] b = new int[2];
        v.getLocationInWindow(a);
        layer.getLocationInWindow(b);
        return new int[] {a[0] - b[0] + v.getWidth() / 2, a[1] - b[1] + v.getHeight() / 2};
    }

    private static void touch(DragLayer layer, int action, int[] p) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time, and the event is recycled once dispatched.
        MotionEvent ev = MotionEvent.obtain(now, now, action, p[0], p[1], 0);
        layer.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void anIconDroppedOnAnotherMakesAFolderThatOpens() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        LauncherStartTest.settle(controller.get(), false);
        // apps installed after the first layout get their own icons on a page
        StartRunner.installAppsLater();
        LauncherStartTest.settle(controller.get(), true);
        Launcher launcher = controller.get();
        DragLayer layer = launcher.getDragLayer();
        View dragged = find(launcher.getWorkspace(), AppShortcutInfo.class, StartRunner.APPS[0][2]);
        View target = find(launcher.getWorkspace(), AppShortcutInfo.class, StartRunner.APPS[1][2]);
        assertNotNull(dragged);
        assertNotNull(target);
        int page = ((AppShortcutInfo) dragged.getTag()).screen;
        // Both the current screen and the shown page are set to the dragged icon's page so its
        // view is laid out where the touches land.
        launcher.getWorkspace().setCurrentScreen(page);
        launcher.getWorkspace().setPage(page);
        idle();

        touch(layer, MotionEvent.ACTION_DOWN, centre(layer, dragged));
        // A long press starts a drag only in touch mode, which a real touch would have set.
        Method m = dragged.getViewRootImpl().getClass().getDeclaredMethod("ensureTouchModeLocally", boolean.class);
        m.setAccessible(true);
        m.invoke(dragged.getViewRootImpl(), true);
        assertTrue(dragged.performLongClick());
        int[] to = centre(layer, target);
        // Held over the other icon, the drag marks it as a folder target.
        for (int i = 0; i < 3; i++) {
            touch(layer, MotionEvent.ACTION_MOVE, to);
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        }
        touch(layer, MotionEvent.ACTION_UP, to);
        idle();

        // the new folder: the one that holds the dragged app (the first layout made others)
        LauncherFolderView folderView = folderHolding(launcher.getWorkspace(), dragged.getTag());
        assertNotNull(folderView);
        ItemCollection folder = folderView.getFolderInfo();
        assertEquals(2, folder.items.size());
        // The folder is also stored under its id, not only shown.
        assertNotNull(LauncherDataHelper.getInstance().getFolder(folder.id));

        assertTrue(folderView.performClick());
        idle();
        assertTrue(launcher.getLauncherUI().isFolderOpen());
        FolderRootLayout root = launcher.getLauncherUI().getFolderRootLayout();
        // A folder of the user's (no category folder from classify) has no recommendation bar.
        assertNull(root.findViewById(R.id.layoutTitle));

        // A tap on the folder's title (its tab strip) opens the name edit; the keyboard's done
        // key stores the new name.
        View strip = root.findViewById(R.id.tabs);
        long now = SystemClock.uptimeMillis();
        // Strip coordinates are local, so its centre is half its width and height; only the down
        // is sent.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, strip.getWidth() / 2f, strip.getHeight() / 2f, 0);
        strip.dispatchTouchEvent(down);
        down.recycle();
        EditText name = (EditText) root.findViewById(R.id.folder_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("我的常用");
        // The done action ends the edit; the new title is then checked in memory and in the stored
        // folder.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("我的常用", String.valueOf(folder.title));
        assertEquals("我的常用", String.valueOf(LauncherDataHelper.getInstance().getFolder(folder.id).title));

        // An icon long-pressed in the open folder and dragged out to an empty cell of the desktop
        // leaves the folder and stays there.
        View inFolder = find(root, AppShortcutInfo.class, StartRunner.APPS[0][2]);
        assertNotNull(inFolder);
        AppShortcutInfo app = (AppShortcutInfo) inFolder.getTag();
        // The folder view's direct parent is the page grid, so one cell is the grid's size divided
        // by its column and row counts; 1000 px over 4 columns gives 250.
        CellLayout cells = (CellLayout) folderView.getParent();
        int cellW = cells.getWidth() / cells.getCountX();
        int cellH = cells.getHeight() / cells.getCountY();
        int[] a = new int[2];
        int[] b = new int[2];
        cells.getLocationInWindow(a);
        layer.getLocationInWindow(b);
        int[] cell = new int[2];
        // findLastVacantCell writes the free cell's column and row into cell, or returns false
        // when the page is full.
        assertTrue(cells.findLastVacantCell(cell, 1, 1));
        // The centre of that cell in layer coordinates: cell (3, 4) with 250 by 200 cells, and the
        // grid 100 px below the layer's top, gives (875, 1000).
        int[] empty = {a[0] - b[0] + cell[0] * cellW + cellW / 2, a[1] - b[1] + cell[1] * cellH + cellH / 2};
        touch(layer, MotionEvent.ACTION_DOWN, centre(layer, inFolder));
        assertTrue(inFolder.performLongClick());
        // The long click must have started a drag for the moves below to carry the icon.
        assertTrue(launcher.getDragController().isDragging());
        for (int i = 0; i < 3; i++) {
            touch(layer, MotionEvent.ACTION_MOVE, empty);
            // The folder's exit alarm runs on the wall clock.
            Thread.sleep(400);
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        }
        touch(layer, MotionEvent.ACTION_UP, empty);
        idle();
        assertFalse(launcher.getLauncherUI().isFolderOpen());
        // Container -100 is the desktop; the in-memory item, its stored copy and the folder's item
        // list all have to agree.
        assertEquals(-100L, app.containerId);
        assertEquals(cell[0], app.cellX);
        assertEquals(cell[1], app.cellY);
        assertEquals(-100L, LauncherDataHelper.getInstance().getItem(app.id).containerId);
        assertFalse(folder.items.contains(app));
    }
}
