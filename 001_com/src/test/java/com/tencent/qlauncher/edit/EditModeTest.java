/*
 * Drives the launcher's edit mode through its real views under Robolectric with a paused main
 * looper. Each test builds the Launcher through openEditBar, which deletes any copy of the tool
 * under test, opens the desktop menu, clicks its entry and finds the WorkSpaceEdit bar in the view
 * tree. The tests then click, or long-press and drag, one of the bar's tools, and check the
 * started picker activity or the item view and database row that result. Because the looper is
 * paused, every step that posts work is followed by explicit idling.
 */
package com.tencent.qlauncher.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.CellLayout;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Workspace;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.widget.v2.LauncherSwapWallpaperView;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Edit mode: the desktop menu's edit entry turns the desktop to edit mode with its
 * edit bar, and the bar's "add widget" opens the system widget picker; its tools are added to the
 * desktop by a tap or dragged there.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditModeTest {
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        // The controller is null when a test fails before setup finished, so teardown only pauses
        // and destroys an activity that was built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * With the looper paused nothing runs by itself: 40 rounds of 20 ms looper time plus 50 ms
     * real sleep let both posted UI work and background threads finish, about 2 s in all.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first search from the given view; it returns the first WorkSpaceEdit in child order,
     * or null if the tree holds none.
     */
    private static WorkSpaceEdit findEdit(View v) {
        if (v instanceof WorkSpaceEdit) {
            return (WorkSpaceEdit) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WorkSpaceEdit found = findEdit(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown item view of the launcher entry with the given URI. */
    private static View findEntry(View v, String uri) {
        // Matches on the view's tag, so any view whose tag is an AppShortcutInfo with this URI
        // counts, whatever its own class.
        if (v.getTag() instanceof AppShortcutInfo && uri.equals(((AppShortcutInfo) v.getTag()).uriString)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findEntry(((ViewGroup) v).getChildAt(i), uri);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Starts the desktop and opens edit mode from the desktop menu: its edit bar. The launcher entry
     * with the given URI, if the desktop holds it already, is deleted first, so the bar offers it
     * (every copy: the launcher database is one per process, so an earlier test's rows are there too).
     */
    private WorkSpaceEdit openEditBar(String uri) throws Exception {
        StartRunner.installApps();
        // Without mounted external storage the menu entry below may not open edit mode, so the
        // state is set before the activity starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        // Not the first start: no new-user guide in front of the menu.
        SettingsCloudManager.getInstance().launcherHandler.setBoolean("first_load_end", true);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        Launcher launcher = controller.get();
        LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
        AppShortcutInfo held;
        // Repeats while the manager still finds the URI, at most 10 times, so duplicates left by
        // earlier tests in this process are all removed; a null URI skips the loop.
        for (int i = 0; i < 10 && uri != null && (held = manager.findItemByUri(uri)) != null; i++) {
            // An item inside a folder is removed from that folder; any other item is removed from
            // the workspace view, before its row is deleted.
            ItemCollection folder = manager.getFolderById(held.containerId);
            if (folder != null) {
                folder.removeItem(held);
            } else {
                launcher.getWorkspace().removeItemView(held);
            }
            manager.deleteItem(held);
            CountDownLatch deleted = new CountDownLatch(1); // the delete leaves the loaded items on the worker
            // Each deletion waits up to 20 s for the worker to run this marker task, so the next
            // findItemByUri sees the updated items.
            LauncherManagerRefined.runOnWorker(deleted::countDown);
            assertTrue(deleted.await(20, TimeUnit.SECONDS));
        }

        // A guide pop-up an earlier desktop of this process left up would keep the menu shut.
        LauncherUI.stopPopupGuide();
        // The menu opens only after the earlier idle let the launcher finish loading.
        launcher.getLauncherUI().openDesktopMenu();
        idle();
        View edit = launcher.findViewById(R.id.launcher_desktop_menu_add_widget);
        assertNotNull(edit);
        // performClick returns true only if the entry has a click listener; edit mode is confirmed
        // by the overview-mode check that follows.
        assertTrue(edit.performClick());
        idle();
        assertTrue(launcher.getWorkspace().isOverviewMode());
        // The bar is searched from the decor view because it may not be a child of the workspace.
        WorkSpaceEdit bar = findEdit(launcher.getWindow().getDecorView());
        assertNotNull(bar);
        return bar;
    }

    /** The edit bar's view of the tool with the given subtitle (its URI). */
    private static View tool(WorkSpaceEdit bar, String uri) {
        // The bar's tools are the children of the first child of edit_menu, and child i is taken
        // to show displayItems[i].
        ViewGroup row = (ViewGroup) ((ViewGroup) bar.findViewById(R.id.edit_menu)).getChildAt(0);
        for (int i = 0; i < bar.displayItems.size(); i++) {
            if (uri.equals(((EditToolItem) bar.displayItems.get(i)).subtitle)) {
                return row.getChildAt(i);
            }
        }
        // Fails the test if no displayed tool has this URI as its subtitle.
        throw new AssertionError("no tool " + uri);
    }

    @Test
    public void theMenuOpensEditModeWhoseBarAddsAWidget() throws Exception {
        WorkSpaceEdit bar = openEditBar(null);
        Launcher launcher = controller.get();
        int widget = -1;
        // The last item whose type is the add-widget string resource wins; -1 remains if there is
        // none.
        for (int i = 0; i < bar.displayItems.size(); i++) {
            if (((EditToolItem) bar.displayItems.get(i)).type == R.string.edit_add_widget) {
                widget = i;
            }
        }
        assertTrue("items " + bar.displayItems.size(), widget >= 0);
        ViewGroup row = (ViewGroup) ((ViewGroup) bar.findViewById(R.id.edit_menu)).getChildAt(0);
        assertTrue(row.getChildAt(widget).performClick());

        // The click must have started the widget picker activity, which is recorded by the
        // activity's shadow rather than opened.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.tencent.qlauncher.home.WidgetPickerActivity", started.getComponent().getClassName());
    }

    /** A tap on the swap-wallpaper tool adds the swap icon, which the swap finds. */
    @Test
    public void theSwapWallpaperToolAddsTheSwapIcon() throws Exception {
        String uri = "qlauncher://launcher_app_swap_wallpaper";
        WorkSpaceEdit bar = openEditBar(uri);
        // The click must add the item itself; idle then lets the desktop bind its view.
        assertTrue(tool(bar, uri).performClick());
        idle();
        View swap = findEntry(controller.get().getWorkspace(), uri);
        assertNotNull(swap);
        // The class name is the failure message, so a wrong view type shows what was created.
        assertTrue(swap.getClass().getName(), swap instanceof LauncherSwapWallpaperView);
        // The view's tag must be the same object the manager returns for the URI, not an equal
        // copy.
        assertSame(swap.getTag(), LauncherApp.getInstance().getLauncherManager().findItemByUri(uri));
    }

    /**
     * Converts a point inside v into the layer's coordinates: if v is at (300, 900) in the window,
     * the layer at (0, 75), and dx, dy are (40, 50), the result is (340, 875).
     */
    private static int[] inLayer(View layer, View v, int dx, int dy) {
        int[] a = new int[2];
        int[] b = new int[2];
        v.getLocationInWindow(a);
        layer.getLocationInWindow(b);
        return new int[] {a[0] - b[0] + dx, a[1] - b[1] + dy};
    }

    /**
     * Events go straight to the drag layer, so the touches do not depend on hit-testing from the
     * window; the event is recycled after dispatch.
     */
    private static void touch(View layer, int action, int[] p) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, p[0], p[1], 0);
        layer.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** A tool long-pressed in the edit bar is dragged, the pages' thumbnails shown, to a free cell of the desktop. */
    @Test
    public void aToolLongPressedInTheBarIsDraggedToTheDesktop() throws Exception {
        String uri = "qlauncher://launcher_app_feedback";
        WorkSpaceEdit bar = openEditBar(uri);
        Launcher launcher = controller.get();
        View tool = tool(bar, uri);
        View layer = launcher.getDragLayer();
        // The press lands on the tool's centre, so the drag controller knows where the drag
        // starts.
        touch(layer, MotionEvent.ACTION_DOWN, inLayer(layer, tool, tool.getWidth() / 2, tool.getHeight() / 2));
        // A long press starts a drag only in touch mode, which a real touch would have set.
        Method m = tool.getViewRootImpl().getClass().getDeclaredMethod("ensureTouchModeLocally", boolean.class);
        m.setAccessible(true);
        m.invoke(tool.getViewRootImpl(), true);
        assertTrue(tool.performLongClick());
        assertTrue(launcher.getDragController().isDragging());
        // Lets the bar's switch to page thumbnails run for 400 ms of looper time before it is
        // checked.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(bar.thumbnailSpace.isShown());

        // a free cell in the upper rows of the shown page (the page indicator takes drops near the bottom)
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = workspace.getLayoutAt(workspace.getCurrentPage());
        int[] cell = null;
        // Scans row by row from row 1 down, left to right, and takes the first vacant 1x1 cell;
        // the assertion fails if the page has none.
        for (int y = 1; cell == null && y < page.getCountY(); y++) {
            for (int x = 0; cell == null && x < page.getCountX(); x++) {
                cell = page.isRegionVacant(x, y, 1, 1) ? new int[] {x, y} : null;
            }
        }
        assertNotNull(cell);
        // Cell centres assume equal cells over the page size: on a 1080-wide page with 4 columns
        // cellW is 270, so column 2's centre is 2*270+135 = 675.
        int cellW = page.getWidth() / page.getCountX();
        int cellH = page.getHeight() / page.getCountY();
        int[] to = inLayer(layer, page, cell[0] * cellW + cellW / 2, cell[1] * cellH + cellH / 2);
        // The move lets the drag controller find the target cell, and the idle lets it update
        // before the release drops the item there.
        touch(layer, MotionEvent.ACTION_MOVE, to);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(layer, MotionEvent.ACTION_UP, to);
        idle();

        View added = findEntry(workspace, uri);
        assertNotNull(added);
        AppShortcutInfo info = (AppShortcutInfo) added.getTag();
        // The item must carry the expected container and the chosen cell, and the row read back by
        // id must hold the same row, so the drop was saved and not only drawn.
        assertEquals(-100L, info.containerId);
        assertEquals(cell[0], info.cellX);
        assertEquals(cell[1], info.cellY);
        assertEquals(cell[1], LauncherDataHelper.getInstance().getItem(info.id).cellY);
        // After the drop the bar returns from the thumbnails to its edit space.
        assertTrue(bar.editSpace.isShown());
    }
}
