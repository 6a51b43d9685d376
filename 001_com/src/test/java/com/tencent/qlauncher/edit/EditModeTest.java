package com.tencent.qlauncher.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Folder job 5, edit mode: the desktop menu's edit entry turns the desktop to edit mode with its
 * edit bar, and the bar's "add widget" opens the system widget picker.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditModeTest {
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

    @Test
    public void theMenuOpensEditModeWhoseBarAddsAWidget() throws Exception {
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        // Not the first start: no new-user guide in front of the menu.
        SettingsCloudManager.getInstance().launcherHandler.setBoolean("first_load_end", true);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        Launcher launcher = controller.get();

        // A guide pop-up an earlier desktop of this process left up would keep the menu shut.
        LauncherUI.stopPopupGuide();
        launcher.getLauncherUI().openDesktopMenu();
        idle();
        View edit = launcher.findViewById(R.id.launcher_desktop_menu_add_widget);
        assertNotNull(edit);
        assertTrue(edit.performClick());
        idle();

        assertTrue(launcher.getWorkspace().isOverviewMode());
        WorkSpaceEdit bar = findEdit(launcher.getWindow().getDecorView());
        assertNotNull(bar);
        int widget = -1;
        for (int i = 0; i < bar.displayItems.size(); i++) {
            if (((EditToolItem) bar.displayItems.get(i)).type == R.string.edit_add_widget) {
                widget = i;
            }
        }
        assertTrue("items " + bar.displayItems.size(), widget >= 0);
        ViewGroup row = (ViewGroup) ((ViewGroup) bar.findViewById(R.id.edit_menu)).getChildAt(0);
        assertTrue(row.getChildAt(widget).performClick());

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.tencent.qlauncher.home.WidgetPickerActivity", started.getComponent().getClassName());
    }
}
