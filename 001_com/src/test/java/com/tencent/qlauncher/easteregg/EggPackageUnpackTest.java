/*
 * Checks that an egg package whose picture sits inside a folder with no zip entry of its own is
 * still fetched and unpacked completely when the desktop starts. The EasterEggTest helpers start
 * the WupServer and register one egg that the server hands out. The launcher is then built, and
 * the test polls the icon directory named by the MD5 of the egg's icon URL until the picture
 * appears.
 */
package com.tencent.qlauncher.easteregg;

import static org.junit.Assert.assertTrue;

import TRom.OptMsgCommInfo;

import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.tms.remote.util.StringUtils;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.wup.WupServer;

/**
 * As in EasterEggTest (own class: the egg manager keeps the first start's state), with
 * an egg package written as many zip tools write it: its picture sits in a folder that has no
 * entry of its own. The desktop fetches it and unpacks it whole.
 */
@RunWith(RobolectricTestRunner.class)
public class EggPackageUnpackTest {
    private WupServer server;
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        // The controller stays null if the test failed before the activity was built, so there is
        // nothing to pause or destroy.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
        System.clearProperty("qrom.wup.server");
    }

    @Test
    public void aPackageWithItsPictureInAFolderIsUnpackedWhole() throws Exception {
        server = EasterEggTest.startHost();
        // The egg's window runs from one hour before now to 24 hours after, so it is current when
        // the launcher asks for eggs.
        long now = System.currentTimeMillis();
        OptMsgCommInfo egg = EasterEggTest.egg(server, 7003, "/eggs/folder.zip", "anim/egg.png",
                "qlauncher://launcher_app_theme", 1, now - 3600000L, now + 24 * 3600000L);
        EasterEggTest.answerEggs(server, egg);

        StartRunner.installApps();
        controller = Robolectric.buildActivity(Launcher.class).setup();
        File dir = new File(EasterEggManager2.getInstance().getIconDir(), StringUtils.md5Hex(egg.sIconUrl));
        // Polls up to 200 times, 50 ms apart (about 10 s), running main-looper tasks between
        // checks so the fetch and unpack can post back; it stops as soon as the picture exists.
        for (int i = 0; i < 200 && !new File(dir, "anim/egg.png").isFile(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Both files must exist: config.xml at the top level, and the picture under anim/, whose
        // folder has no entry in the package.
        assertTrue("config and picture unpacked",
                new File(dir, "config.xml").isFile() && new File(dir, "anim/egg.png").isFile());
    }
}
