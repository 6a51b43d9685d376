package com.tencent.qlauncher.preference.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.widget.v2.LauncherFolderView;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.remote.QubeRemoteService;

import TRom.CateFolderPos;
import TRom.InFolderUnit;
import TRom.LayoutUnit;
import TRom.WeHomeLayoutRsp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import standin.wup.WupServer;

/**
 * One-key classify asks the layout server, previews the desktop with the server's
 * category folder, and once confirmed the desktop reloads with the apps in that folder.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OneKeyClassifyTest {
    private ActivityController<Launcher> controller;
    private WupServer server;

    @Before
    public void setUp() throws Exception {
        server = WupServer.start(0);
        System.setProperty("qrom.wup.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, QubeRemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class, bind).create().get().onBind(bind));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
        System.clearProperty("qrom.wup.server");
    }

    /**
     * Runs the main looper frame by frame, 20 ms of clock each: the preview's scale animation
     * posts its next frame at once, so a plain idle() would never end.
     */
    private static void frames(int count) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < count; i++) {
            for (int t = 0; t < 100 && !main.isIdle(); t++) {
                main.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private static LauncherFolderView categoryFolder(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof LauncherFolderView && "2099001".equals(((LauncherFolderView) child).getFolderInfo().innerTitle)) {
                return (LauncherFolderView) child;
            }
            if (child instanceof ViewGroup) {
                LauncherFolderView v = categoryFolder((ViewGroup) child);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Starts the desktop (its first layout puts the installed apps into a folder), then Wi-Fi. */
    private Launcher startOnWifi() throws InterruptedException {
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        for (int i = 0; i < 500 && !SettingsCloudManager.getInstance().launcherHandler.getBoolean("first_load_finished"); i++) {
            frames(1);
        }
        frames(50);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return controller.get();
    }

    @Test
    public void classifySortsTheAppsIntoTheServersCategoryFolder() throws Exception {
        // The first layout asks the layout server too, which holds nothing for it yet: no category folder.
        Launcher launcher = startOnWifi();
        int asked = server.requests("appgroup", "getWeHomeLayout").size();
        assertNull(categoryFolder(launcher.getWorkspace()));
        // The layout server puts the notes and music apps into its "tools" category folder; it
        // answers at once.
        server.handle("appgroup", "getWeHomeLayout", (req, ans) -> {
            ArrayList<LayoutUnit> units = new ArrayList<LayoutUnit>();
            units.add(new LayoutUnit(2, "2099001", "", 0, 0, 0, 0));
            Map<Integer, CateFolderPos> folders = new HashMap<Integer, CateFolderPos>();
            folders.put(2099001, new CateFolderPos(2099001, "工具"));
            ArrayList<InFolderUnit> inFolder = new ArrayList<InFolderUnit>();
            inFolder.add(new InFolderUnit(0, StartRunner.APPS[2][0], StartRunner.APPS[2][1], 0));
            inFolder.add(new InFolderUnit(0, StartRunner.APPS[3][0], StartRunner.APPS[3][1], 0));
            Map<Integer, ArrayList<InFolderUnit>> contents = new HashMap<Integer, ArrayList<InFolderUnit>>();
            contents.put(2099001, inFolder);
            WeHomeLayoutRsp rsp = new WeHomeLayoutRsp();
            rsp.vLayOutUnit = units;
            rsp.mId2Folder = folders;
            rsp.mFid2Units = contents;
            ans.put("", 0);
            ans.put("stRsp", rsp);
        });

        // Classify starts (as when another app asks the launcher for it) and the preview stays
        // open until it is confirmed.
        launcher.getLauncherUI().startClassifyRequest();
        // The answer comes while the main thread is busy: a task due with the controller's own
        // start of classify (2 s on) runs right after it and holds the main thread until the
        // answer is in (the classify manager is let go) and the preview's load task has posted its
        // items, so they come before the desktop's own work for the start of classify.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                for (int i = 0; i < 2000 && (server.requests("appgroup", "getWeHomeLayout").size() <= asked
                        || ClassifyManagerProvider.getInstance().hasManager()); i++) {
                    Thread.sleep(10);
                }
                Thread.sleep(100);
                CountDownLatch posted = new CountDownLatch(1);
                LauncherManagerRefined.runOnWorker(posted::countDown);
                posted.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, 2000L);
        for (int i = 0; i < 500 && server.requests("appgroup", "getWeHomeLayout").size() <= asked; i++) {
            frames(1);
        }
        View ok = null;
        for (int i = 0; i < 200 && (ok == null || !ok.isShown()); i++) {
            frames(5);
            ok = launcher.getDragLayer().findViewById(R.id.preview_ok);
        }
        assertNotNull(ok);
        frames(50);
        assertTrue(ok.isShown());
        assertEquals(asked + 1, server.requests("appgroup", "getWeHomeLayout").size());
        assertTrue(ok.performClick());

        // The result is stored and the desktop reloads with the category folder and its apps.
        LauncherFolderView folder = null;
        for (int i = 0; i < 100 && (folder == null || ok.isShown()); i++) {
            frames(10);
            folder = categoryFolder(launcher.getWorkspace());
        }
        assertNotNull(folder);
        assertFalse(ok.isShown());
        ItemCollection info = folder.getFolderInfo();
        assertEquals("工具", String.valueOf(info.title));
        Set<String> packages = new HashSet<String>();
        for (Object item : info.items) {
            packages.add(((AppShortcutInfo) item).packageName);
        }
        assertTrue(packages.contains(StartRunner.APPS[2][0]));
        assertTrue(packages.contains(StartRunner.APPS[3][0]));
    }

    @Test
    public void classifyManagerAskedAgainIsTheOneHeld() throws Exception {
        // Once the desktop has started, a second ask for the classify manager gets the one held.
        startOnWifi();
        ClassifyManagerProvider provider = ClassifyManagerProvider.getInstance();
        try {
            assertSame(provider.getManager(), provider.getManager());
        } finally {
            provider.clearManager();
        }
    }

    @Test
    public void classifyWhoseServerAnswerFailsSortsTheAppsLocally() throws Exception {
        // The layout server holds nothing for the call and answers with an error: classify falls
        // back to its local sorting, over a desktop that already holds the first layout's folder.
        Launcher launcher = startOnWifi();
        Set<Long> firstFolders = new HashSet<Long>();
        for (Object folder : LauncherDataHelper.getInstance().getItemsOfType4()) {
            firstFolders.add(((ItemCollection) folder).id);
        }
        assertFalse(firstFolders.isEmpty());
        int asked = server.requests("appgroup", "getWeHomeLayout").size();
        launcher.getLauncherUI().startClassifyRequest();
        View ok = null;
        for (int i = 0; i < 300 && (ok == null || !ok.isShown()); i++) {
            frames(5);
            ok = launcher.getDragLayer().findViewById(R.id.preview_ok);
        }
        assertEquals(asked + 1, server.requests("appgroup", "getWeHomeLayout").size());
        assertNotNull(ok);
        assertTrue(ok.isShown());
        assertTrue(ok.performClick());

        // The local result is stored: the apps are in the category folder it made.
        Set<String> packages = new HashSet<String>();
        for (int i = 0; i < 100 && (ok.isShown() || packages.size() < StartRunner.APPS.length); i++) {
            frames(10);
            packages.clear();
            for (Object folder : LauncherDataHelper.getInstance().getItemsOfType4()) {
                long id = ((ItemCollection) folder).id;
                for (Object item : LauncherDataHelper.getInstance().getItemsInContainer(id)) {
                    if (!firstFolders.contains(id)) {
                        packages.add(((AppShortcutInfo) item).packageName);
                    }
                }
            }
        }
        assertFalse(ok.isShown());
        for (String[] app : StartRunner.APPS) {
            assertTrue(app[0], packages.contains(app[0]));
        }
    }
}
