/*
 * Runs one install scenario on a Robolectric-built Launcher. The desktop is started and allowed to
 * settle. An install item holding a one-message OptMsgGroup is then placed straight into the
 * LauncherManager's workspace list. Next the package is installed in the shadow PackageManager and
 * a PACKAGE_ADDED broadcast is sent. The test pumps the main looper until the message's show flag
 * drops from 2 to 0 or the wait runs out. tearDown destroys the activity and puts external storage
 * back to removed.
 */
package com.tencent.qlauncher.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An app the desktop recommends (an install item, type 13, showing "not installed") gets installed
 * while the launcher runs: the package broadcast reaches OptItemManager, which marks the message
 * installed (OptNotifyTask).
 */
@RunWith(RobolectricTestRunner.class)
public class OptItemInstallTest {
    /**
     * The same value goes into the item, its message, the installed PackageInfo and the
     * broadcast's package URI.
     */
    private static final String PKG = "com.example.recommended";
    /**
     * Kept in a field so tearDown can pause, stop and destroy the activity; it stays null if the
     * test failed before building it.
     */
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Undoes the mounted state the test sets before building the activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    }

    @Test
    public void installingARecommendedAppMarksItsMessageInstalled() throws Exception {
        // Set before setup so the activity starts with storage already mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        // the first layout and its binds have ended before the recommended item is there
        LauncherStartTest.settle(controller.get(), false);
        OptItemManager.getInstance(); // listens to the desktop's package events from its start

        // The only message in the group, also set as the one showing; its show flag of 2 is what
        // the wait below watches change.
        ItemOptMsg msg = new ItemOptMsg();
        msg.setType(1); // an install action
        msg.setPkgName(PKG);
        msg.setServiceMsgId(7);
        msg.setShowFlag(2); // not installed
        OptMsgGroup group = new OptMsgGroup();
        group.setOptMsgs(new ArrayList(Arrays.asList(msg)));
        group.setCurShowingMsg(msg);
        AppShortcutInfo item = new AppShortcutInfo();
        item.itemType = 13;
        item.packageName = PKG;
        item.title = "推荐应用";
        item.setOptMsgGroup(group);
        // Added directly to the manager's list rather than through the desktop's loading, after
        // settle, so the first layout never sees it.
        LauncherApp.getInstance().getLauncherManager().workspaceItems.add(item);

        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        // Installed in the shadow PackageManager first, so the package already exists when the
        // broadcast is delivered.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // ACTION_PACKAGE_ADDED carries the package as a URI of the form package:<name>.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        // Up to 200 rounds of idling the main looper and sleeping 50 ms, about 10 seconds in all,
        // ending early once the flag reads 0; the sleep leaves time for work running off the main
        // thread.
        for (int i = 0; i < 200 && msg.getShowFlag() != 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(0, msg.getShowFlag());
    }
}
