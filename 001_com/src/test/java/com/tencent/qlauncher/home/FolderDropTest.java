package com.tencent.qlauncher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.widget.v2.LauncherFolderView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/** Folder job 1: an icon dropped on another makes a folder of the two, which a tap opens. */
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

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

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

    private static int[] centre(DragLayer layer, View v) {
        int[] a = new int[2];
        int[] b = new int[2];
        v.getLocationInWindow(a);
        layer.getLocationInWindow(b);
        return new int[] {a[0] - b[0] + v.getWidth() / 2, a[1] - b[1] + v.getHeight() / 2};
    }

    private static void touch(DragLayer layer, int action, int[] p) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, p[0], p[1], 0);
        layer.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void anIconDroppedOnAnotherMakesAFolderThatOpens() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        // apps installed after the first layout get their own icons on a page
        StartRunner.installAppsLater();
        idle();
        Launcher launcher = controller.get();
        DragLayer layer = launcher.getDragLayer();
        View dragged = find(launcher.getWorkspace(), AppShortcutInfo.class, StartRunner.APPS[0][2]);
        View target = find(launcher.getWorkspace(), AppShortcutInfo.class, StartRunner.APPS[1][2]);
        assertNotNull(dragged);
        assertNotNull(target);
        int page = ((AppShortcutInfo) dragged.getTag()).screen;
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
        assertNotNull(LauncherDataHelper.getInstance().getFolder(folder.id));

        assertTrue(folderView.performClick());
        idle();
        assertTrue(launcher.getLauncherUI().isFolderOpen());
    }
}
