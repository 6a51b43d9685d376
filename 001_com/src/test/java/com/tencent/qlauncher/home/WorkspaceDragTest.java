package com.tencent.qlauncher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.FreshProcess;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.db.LauncherDBHelper;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;

/** An icon dragged to an empty cell moves there (and is stored there); dropped on delete, its app is uninstalled. The icon is back if the uninstall is cancelled. A tool dragged out of an open folder onto delete is deleted; a folder dropped on delete is released on OK. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WorkspaceDragTest {
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() throws ReflectiveOperationException {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // the next test's first start opens a new desktop database, as a new process would
        FreshProcess.singleton(LauncherDataHelper.class, "instance");
        FreshProcess.singleton(LauncherDBHelper.class, "INSTANCE");
    }

    private Launcher start() throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        LauncherStartTest.settle(controller.get(), false);
        StartRunner.installAppsLater();
        LauncherStartTest.settle(controller.get(), true);
        return controller.get();
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    static View find(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getTag() instanceof AppShortcutInfo
                    && label.equals(String.valueOf(((AppShortcutInfo) child.getTag()).title))) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View v = find((ViewGroup) child, label);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The app's icon, on the page now shown (new apps go to a page after the first layout's). */
    static View shown(Launcher launcher, String label) throws InterruptedException {
        View item = find(launcher.getWorkspace(), label);
        assertNotNull(item);
        return showPage(launcher, item);
    }

    /** The user swipes to the item's page. */
    private static View showPage(Launcher launcher, View item) throws InterruptedException {
        launcher.getWorkspace().snapToPage(((ItemInfo) item.getTag()).screen);
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            launcher.getWorkspace().computeScroll();
        }
        idle();
        return item;
    }

    /**
     * A cell of the page that no item covers, below the top row (the drop targets show over it),
     * in the rightmost column that has one, never the first: a drop point mapped a page off would land
     * in the first column (or on the page before). Null when the page has none.
     */
    private static int[] freeCell(CellLayout cells) {
        for (int x = cells.getCountX() - 1; x > 0; x--) {
            for (int y = cells.getCountY() - 1; y > 0; y--) {
                boolean taken = false;
                for (int i = 0; i < cells.getChildCount(); i++) {
                    ItemInfo c = (ItemInfo) cells.getChildAt(i).getTag();
                    taken |= x >= c.cellX && x < c.cellX + c.spanX && y >= c.cellY && y < c.cellY + c.spanY;
                }
                if (!taken) {
                    return new int[] {x, y};
                }
            }
        }
        return null;
    }

    /** The page's items, for a failure message. */
    static String dump(CellLayout cells) {
        StringBuilder sb = new StringBuilder(cells.getCountX() + "x" + cells.getCountY() + ":");
        for (int i = 0; i < cells.getChildCount(); i++) {
            View v = cells.getChildAt(i);
            ItemInfo c = (ItemInfo) v.getTag();
            sb.append(" [").append(v.getClass().getSimpleName()).append(' ').append(c.title).append(" id=").append(c.id)
                    .append(" screen=").append(c.screen).append(' ').append(c.cellX).append(',').append(c.cellY)
                    .append(' ').append(c.spanX).append('x').append(c.spanY).append(']');
        }
        return sb.toString();
    }

    /**
     * One of the new apps' icons on a page after the first that has a free cell (see freeCell). Under
     * load the page of an icon can be full; then the other new apps on it are uninstalled, through the
     * program's own package-removed path, until it has room.
     */
    private static View movable(Launcher launcher) throws InterruptedException {
        StringBuilder pages = new StringBuilder();
        for (int round = 0; round <= StartRunner.APPS.length; round++) {
            pages.setLength(0);
            View first = null;
            for (String[] app : StartRunner.APPS) {
                View v = find(launcher.getWorkspace(), app[2]);
                if (v == null || !(v.getParent() instanceof CellLayout) || ((ItemInfo) v.getTag()).screen < 1) {
                    continue;
                }
                CellLayout cells = (CellLayout) v.getParent();
                if (freeCell(cells) != null) {
                    return v;
                }
                pages.append("\n").append(app[2]).append(" on ").append(dump(cells));
                if (first == null) {
                    first = v;
                }
            }
            assertNotNull("no new app's icon on a page after the first", first);
            // frees a cell of the first icon's page: another new app shown there is uninstalled
            String keep = String.valueOf(((AppShortcutInfo) first.getTag()).title);
            String gone = null;
            for (String[] app : StartRunner.APPS) {
                View v = find(launcher.getWorkspace(), app[2]);
                if (!app[2].equals(keep) && v != null && v.getParent() == first.getParent()) {
                    gone = app[0];
                    break;
                }
            }
            if (gone == null) {
                break;
            }
            uninstall(gone);
            LauncherStartTest.settle(launcher, false);
            idle();
        }
        throw new AssertionError("no page after the first with a free cell:" + pages);
    }

    private static void uninstall(String pkg) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).removePackage(pkg);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(launch, pkg);
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(launch).setPackage(pkg), pkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:" + pkg)));
    }

    /** Where v's centre, or the given point of v, lies in the drag layer. */
    static int[] inLayer(DragLayer layer, View v, int dx, int dy) {
        int[] a = new int[2];
        int[] b = new int[2];
        v.getLocationInWindow(a);
        layer.getLocationInWindow(b);
        return new int[] {a[0] - b[0] + dx, a[1] - b[1] + dy};
    }

    /** A long press starts a drag only in touch mode, which a real touch would have set. */
    static void longPress(View item) throws Exception {
        java.lang.reflect.Method m = item.getViewRootImpl().getClass()
                .getDeclaredMethod("ensureTouchModeLocally", boolean.class);
        m.setAccessible(true);
        m.invoke(item.getViewRootImpl(), true);
        assertTrue(item.isInTouchMode());
        assertTrue(item.performLongClick());
    }

    static void touch(DragLayer layer, int action, int[] p) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, p[0], p[1], 0);
        layer.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Long-presses the item and drags it to the point, then lets go. */
    private static void drag(Launcher launcher, View item, int[] to) throws Exception {
        DragLayer layer = launcher.getDragLayer();
        touch(layer, MotionEvent.ACTION_DOWN, inLayer(layer, item, item.getWidth() / 2, item.getHeight() / 2));
        longPress(item);
        assertTrue(launcher.getDragController().isDragging());
        ShadowLooper.idleMainLooper();
        touch(layer, MotionEvent.ACTION_MOVE, to);
        ShadowLooper.idleMainLooper();
        touch(layer, MotionEvent.ACTION_UP, to);
        idle();
    }

    /** Long-presses the item and drops it on the delete target (shown once the drag starts). */
    private static void dropOnDelete(Launcher launcher, View item) throws Exception {
        DragLayer layer = launcher.getDragLayer();
        touch(layer, MotionEvent.ACTION_DOWN, inLayer(layer, item, item.getWidth() / 2, item.getHeight() / 2));
        longPress(item);
        ShadowLooper.idleMainLooper();
        View delete = launcher.findViewById(com.tencent.qqlauncher.R.id.delete_target);
        assertNotNull(delete);
        assertTrue(delete.isShown());
        int[] to = inLayer(layer, delete, delete.getWidth() / 2, delete.getHeight() / 2);
        touch(layer, MotionEvent.ACTION_MOVE, to);
        ShadowLooper.idleMainLooper();
        touch(layer, MotionEvent.ACTION_UP, to);
        idle();
    }

    @Test
    public void dragToAnEmptyCellMovesTheIcon() throws Exception {
        Launcher launcher = start();
        View item = shown(launcher, String.valueOf(((AppShortcutInfo) movable(launcher).getTag()).title));
        AppShortcutInfo info = (AppShortcutInfo) item.getTag();
        CellLayout cells = (CellLayout) item.getParent();
        // the drag begins on a page after the first: the workspace is scrolled
        assertTrue(launcher.getWorkspace().getScrollX() > 0);
        int cellW = cells.getWidth() / cells.getCountX();
        int cellH = cells.getHeight() / cells.getCountY();
        int[] free = freeCell(cells);
        assertNotNull(dump(cells), free);
        int toX = free[0];
        int toY = free[1];
        drag(launcher, item, inLayer(launcher.getDragLayer(), cells, toX * cellW + cellW / 2, toY * cellH + cellH / 2));

        assertEquals(toX, info.cellX);
        assertEquals(toY, info.cellY);
        ItemInfo stored = LauncherDataHelper.getInstance().getItem(info.id);
        assertEquals(toX, stored.cellX);
        assertEquals(toY, stored.cellY);
    }

    /**
     * Dropped on delete, an app's uninstall screen opens; back on the desktop, the icon is in its
     * place again when the uninstall was cancelled, and gone when the package was removed.
     */
    @Test
    public void dropOnDeleteUninstallsTheApp() throws Exception {
        Launcher launcher = start();
        for (int round = 0; round < 2; round++) {
            View item = shown(launcher, StartRunner.APPS[2][2]);
            int[] cell = {((AppShortcutInfo) item.getTag()).cellX, ((AppShortcutInfo) item.getTag()).cellY};
            dropOnDelete(launcher, item);

            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(Intent.ACTION_DELETE, started.getAction());
            assertEquals(StartRunner.APPS[2][0], started.getData().getSchemeSpecificPart());
            if (round == 1) {
                uninstall(StartRunner.APPS[2][0]);
            }
            controller.pause().resume();
            idle();
            View back = find(launcher.getWorkspace(), StartRunner.APPS[2][2]);
            if (round == 0) {
                assertNotNull("the cancelled uninstall's icon is back", back);
                assertEquals(cell[0], ((AppShortcutInfo) back.getTag()).cellX);
                assertEquals(cell[1], ((AppShortcutInfo) back.getTag()).cellY);
            } else {
                assertNull("the removed app's icon stays gone", back);
            }
        }
    }

    /** An unavailable app dropped on delete goes; the tip's OK removes the other unavailable apps too. */
    @Test
    public void theTipRemovesTheOtherUnavailableApps() throws Exception {
        Launcher launcher = start();
        launcher.sendBroadcast(new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE).putExtra(
                Intent.EXTRA_CHANGED_PACKAGE_LIST, new String[] {StartRunner.APPS[1][0], StartRunner.APPS[2][0]}));
        LauncherStartTest.settle(launcher, false);
        View item = shown(launcher, StartRunner.APPS[2][2]);
        assertNotNull(find(launcher.getWorkspace(), StartRunner.APPS[1][2]));
        dropOnDelete(launcher, item);
        assertNull(find(launcher.getWorkspace(), StartRunner.APPS[2][2]));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.tencent.qqlauncher.R.id.dialog_btn_one).performClick();
        LauncherStartTest.settle(launcher, false);
        idle();
        assertNull("the other unavailable app's icon is gone", find(launcher.getWorkspace(), StartRunner.APPS[1][2]));
        assertNotNull(find(launcher.getWorkspace(), StartRunner.APPS[3][2]));
    }

    /** A tool dragged from the open folder 工具 onto delete, with a second folder on another page, is deleted. */
    @Test
    public void aToolDroppedOnDeleteFromAnOpenFolderIsDeleted() throws Exception {
        StartRunner.installApps(); // the first layout puts them in a second folder, 其他
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        LauncherStartTest.settle(launcher, true);
        List<View> folders = LauncherStartTest.folders(launcher.getWorkspace(), new ArrayList<View>());
        assertEquals(2, folders.size());
        View folderView = "工具".equals(String.valueOf(((ItemInfo) folders.get(0).getTag()).title)) ? folders.get(0) : folders.get(1);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // FeatureSwitch takes no tap in the first 300 ms
        assertTrue(folderView.performClick());
        idle();
        View tool = find(launcher.getLauncherUI().getFolderRootLayout(), "一键换壁纸");
        AppShortcutInfo info = (AppShortcutInfo) tool.getTag();
        dropOnDelete(launcher, tool);
        LauncherStartTest.settle(launcher, false); // the delete runs on the desktop's worker
        assertFalse(((ItemCollection) folderView.getTag()).items.contains(info));
        assertNull(LauncherDataHelper.getInstance().getItem(info.id));
    }

    /** An icon held at the right edge scrolls to the next page; dropped on an icon there, the two make a folder. */
    @Test
    public void anIconScrolledToTheNextPageMakesAFolderThere() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspace();
        View target = find(workspace, StartRunner.APPS[1][2]);
        int page = ((ItemInfo) target.getTag()).screen;
        View item = find(workspace.getLayoutAt(page - 1), "主题");
        shown(launcher, "主题");
        DragLayer layer = launcher.getDragLayer();
        touch(layer, MotionEvent.ACTION_DOWN, inLayer(layer, item, item.getWidth() / 2, item.getHeight() / 2));
        longPress(item);
        int[] edge = {layer.getWidth() - 2, layer.getHeight() / 2};
        for (int i = 0; i < 40 && workspace.getCurrentScreen() != page; i++) {
            touch(layer, MotionEvent.ACTION_MOVE, edge);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            workspace.computeScroll();
        }
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            workspace.computeScroll();
        }
        int[] to = inLayer(layer, target, target.getWidth() / 2, target.getHeight() / 2);
        for (int i = 0; i < 3; i++) {
            touch(layer, MotionEvent.ACTION_MOVE, to);
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        }
        touch(layer, MotionEvent.ACTION_UP, to);
        idle();
        ItemInfo info = (ItemInfo) item.getTag();
        assertTrue(dump(workspace.getLayoutAt(page)), info.containerId > 0);
        assertEquals(((ItemInfo) target.getTag()).containerId, info.containerId);
        assertEquals(info.containerId, LauncherDataHelper.getInstance().getItem(info.id).containerId);
    }

    /**
     * Icons put on the dock one after another, as a drop of several icons places them: into its
     * free columns first, then, once the dock uses all its columns, onto a taken cell. Every dock
     * icon stays within the dock's columns, on screen and as stored.
     */
    @Test
    public void iconsPutOnAFullDockStayWithinItsColumns() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspace();
        CellLayout dock = launcher.getLauncherUI().getHotseat().getCellLayout();
        int columns = LauncherManagerRefined.getDockbarXCount();
        List<View> icons = new ArrayList<View>();
        for (int page = 0; page < workspace.getChildCount() && icons.size() <= columns; page++) {
            CellLayout cells = workspace.getLayoutAt(page);
            for (int i = 0; cells != null && i < cells.getChildCount() && icons.size() <= columns; i++) {
                if (cells.getChildAt(i).getTag() instanceof AppShortcutInfo) {
                    icons.add(cells.getChildAt(i));
                }
            }
        }
        assertEquals(columns + 1, icons.size());
        for (View v : icons) {
            ((ViewGroup) v.getParent()).removeView(v);
            int cellX = dock.getChildCount() < columns ? dock.getChildCount() : 0;
            workspace.addItemAt(v, -101L, -1, cellX, 0, 1, 1);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
            LauncherApp.getInstance().getLauncherManager().moveItem((ItemInfo) v.getTag(), -101L, -1, lp.cellX, lp.cellY);
        }
        LauncherStartTest.settle(launcher, false);
        assertTrue(dump(dock), dock.getChildCount() > columns);
        for (int i = 0; i < dock.getChildCount(); i++) {
            ItemInfo info = (ItemInfo) dock.getChildAt(i).getTag();
            assertTrue(dump(dock), info.cellX < columns);
            assertTrue(dump(dock), LauncherDataHelper.getInstance().getItem(info.id).cellX < columns);
        }
    }

    /** The folder 工具 dropped on delete: OK in the prompt puts its tools on the desktop and removes the stored folder. */
    @Test
    public void aFolderDroppedOnDeleteIsReleasedOnOk() throws Exception {
        Launcher launcher = start();
        View folder = null;
        for (View view : LauncherStartTest.folders(launcher.getWorkspace(), new ArrayList<View>())) {
            folder = "工具".equals(String.valueOf(((ItemInfo) view.getTag()).title)) ? view : folder;
        }
        ItemInfo info = (ItemInfo) folder.getTag();
        dropOnDelete(launcher, showPage(launcher, folder));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.tencent.qqlauncher.R.id.dialog_btn_right).performClick();
        LauncherStartTest.settle(launcher, false);
        idle();
        assertNotNull("the tool is on the desktop", find(launcher.getWorkspace(), "一键锁屏"));
        assertNull("the folder is no longer stored", LauncherDataHelper.getInstance().getItem(info.id));
    }
}
