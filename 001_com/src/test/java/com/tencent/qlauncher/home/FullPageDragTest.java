package com.tencent.qlauncher.home;

import static com.tencent.qlauncher.home.WorkspaceDragTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;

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

/** An icon held over a full page (dragged out of a folder there) makes the page's last icon slide aside; dropped, it lands there. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FullPageDragTest {
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aFullPageMakesRoomForTheHeldIcon() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        LauncherStartTest.settle(controller.get(), false);
        StartRunner.installAppsLater();
        LauncherStartTest.settle(controller.get(), true);
        Launcher launcher = controller.get();
        CellLayout cells = launcher.getWorkspace().getLayoutAt(1);
        // shortcuts an app holding the install-shortcut permission adds fill the page after the one shown
        shadowOf(launcher.getApplication()).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        launcher.getWorkspace().setPage(0);
        for (int i = 0; cells.hasVacantCell(new int[2], 1, 1); i++) {
            assertTrue(dump(cells), i < 20);
            launcher.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                    .putExtra(Intent.EXTRA_SHORTCUT_NAME, "网页" + i).putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                            new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://example.com/" + i))));
            LauncherStartTest.settle(launcher, false);
        }
        View last = cells.getLastItemView(1, 1);
        shown(launcher, StartRunner.APPS[3][2]);
        ItemCollection folder = null;
        for (int i = 0; folder == null; i++) {
            assertTrue(dump(cells), i < cells.getChildCount());
            if (cells.getChildAt(i).getTag() instanceof ItemCollection) {
                folder = (ItemCollection) cells.getChildAt(i).getTag();
                cells.getChildAt(i).performClick();
            }
        }
        idle();
        View inFolder = find(launcher.getLauncherUI().getFolderRootLayout(),
                String.valueOf(((AppShortcutInfo) folder.items.get(0)).title));
        DragLayer layer = launcher.getDragLayer();
        touch(layer, MotionEvent.ACTION_DOWN,
                inLayer(layer, inFolder, inFolder.getWidth() / 2, inFolder.getHeight() / 2));
        longPress(inFolder);
        // held between icons of the full page, out of the folder (whose exit alarm runs on the wall clock)
        int[] to = inLayer(layer, cells, cells.getWidth() / 2, cells.getHeight() * 2 / 3);
        for (int i = 0; i < 20 && last.getParent() == cells; i++) {
            touch(layer, MotionEvent.ACTION_MOVE, to);
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        assertTrue(dump(cells), last.getParent() != cells && cells.hasVacantCell(new int[2], 1, 1));
        touch(layer, MotionEvent.ACTION_UP, to);
        idle();
        // dropped, the held icon takes the room on that page and the slid icon moves on to the next
        ItemInfo app = (ItemInfo) inFolder.getTag();
        View held = find(cells, String.valueOf(app.title));
        assertTrue(dump(cells), held != null && held.getTag() == app);
        ItemInfo stored = LauncherDataHelper.getInstance().getItem(app.id);
        assertEquals("-100 1 " + app.cellX + "," + app.cellY,
                stored.containerId + " " + stored.screen + " " + stored.cellX + "," + stored.cellY);
        assertEquals(dump(cells), 2, LauncherDataHelper.getInstance().getItem(((ItemInfo) last.getTag()).id).screen);
    }
}
