package com.tencent.qlauncher.preference.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.remote.QubeRemoteService;

import TRom.CateFolderPos;
import TRom.InFolderUnit;
import TRom.LayoutUnit;
import TRom.WeHomeLayoutRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.wup.WupServer;

/**
 * The first layout on Wi-Fi asks the layout server (Launcher -> ArrangeLocationTask ->
 * AppClassificationManager) and stores the category folders it answers.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FirstLayoutClassifyTest {
    private ActivityController<Launcher> controller;
    private WupServer server;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
        System.clearProperty("qrom.wup.server");
    }

    @Test
    public void theFirstLayoutOnWifiMakesTheServersCategoryFolder() throws Exception {
        server = WupServer.start(0);
        System.setProperty("qrom.wup.server", server.url());
        // The layout server puts the notes and music apps into its "tools" category folder.
        server.handle("appgroup", "getWeHomeLayout", (req, ans) -> {
            WeHomeLayoutRsp rsp = new WeHomeLayoutRsp();
            rsp.vLayOutUnit = new ArrayList<LayoutUnit>();
            rsp.vLayOutUnit.add(new LayoutUnit(2, "2099001", "", 0, 0, 0, 0));
            Map<Integer, CateFolderPos> folders = new HashMap<Integer, CateFolderPos>();
            folders.put(2099001, new CateFolderPos(2099001, "工具"));
            rsp.mId2Folder = folders;
            ArrayList<InFolderUnit> inFolder = new ArrayList<InFolderUnit>();
            inFolder.add(new InFolderUnit(0, StartRunner.APPS[2][0], StartRunner.APPS[2][1], 0));
            inFolder.add(new InFolderUnit(0, StartRunner.APPS[3][0], StartRunner.APPS[3][1], 0));
            Map<Integer, ArrayList<InFolderUnit>> contents = new HashMap<Integer, ArrayList<InFolderUnit>>();
            contents.put(2099001, inFolder);
            rsp.mFid2Units = contents;
            ans.put("", 0);
            ans.put("stRsp", rsp);
        });
        // The remote (network) process connects as soon as it is bound.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        Intent bind = new Intent(app, QubeRemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class, bind).create().get().onBind(bind));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted

        controller = Robolectric.buildActivity(Launcher.class).setup();
        for (int i = 0; i < 400 && !SettingsCloudManager.getInstance().launcherHandler.getBoolean("first_load_finished"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, server.requests("appgroup", "getWeHomeLayout").size());
        List<?> found = LauncherDataHelper.getInstance().getFoldersByInnerTitle("2099001");
        assertFalse("no category folder", found.isEmpty());
        ItemCollection folder = (ItemCollection) found.get(0);
        assertEquals("工具", String.valueOf(folder.title));
        Set<String> packages = new HashSet<String>();
        for (Object item : LauncherDataHelper.getInstance().getItemsInContainer(folder.id)) {
            packages.add(((AppShortcutInfo) item).packageName);
        }
        assertTrue(packages.contains(StartRunner.APPS[2][0]));
        assertTrue(packages.contains(StartRunner.APPS[3][0]));
    }
}
