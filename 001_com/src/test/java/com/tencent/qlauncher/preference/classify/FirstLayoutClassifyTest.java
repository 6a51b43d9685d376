/*
 * Drives the launcher's first start on Wi-Fi against a local WUP server whose getWeHomeLayout
 * handler answers a whole layout, then checks that the layout was asked for once and that each
 * unit landed at its container, screen and cell, both in the stored items and in the views.
 * start() wires the remote service binding, the Wi-Fi network, installed apps and mounted storage
 * before building the activity, then waits for the first_load_finished flag. shownAt walks a view
 * tree to find where an item is shown. Expected and actual positions are joined into strings, so
 * one failed assertion lists every misplaced unit at once.
 */
package com.tencent.qlauncher.preference.classify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.remote.QubeRemoteService;

import TRom.CateFolderPos;
import TRom.DeviceAppUnit;
import TRom.InFolderUnit;
import TRom.LayoutUnit;
import TRom.WeHomeLayoutRsp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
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
 * AppClassificationManager) and stores the category folders it answers. One first start a class:
 * the class's JVM is the start's process, and the start's threads work on after its test (its
 * post-load thread made the desktop database anew on that test's application once tearDown had
 * dropped it), so a second start in the class laid its desktop into the first one's database.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FirstLayoutClassifyTest {
    /**
     * Set by start(); stays null if the test fails before that, which tearDown checks.
     */
    private ActivityController<Launcher> controller;
    /**
     * tearDown closes it without a null check, so a test must create it before anything can throw.
     */
    private WupServer server;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
        System.clearProperty("qrom.wup.server");
    }

    /** The first start on Wi-Fi, with the apps installed and storage mounted, until its first layout ends. */
    private void start() throws InterruptedException {
        // The remote (network) process connects as soon as it is bound.
        Application app = RuntimeEnvironment.getApplication();
        // Bound connections are reported at once instead of through a posted callback, so the
        // launcher sees the remote process as soon as it binds.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        Intent bind = new Intent(app, QubeRemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class, bind).create().get().onBind(bind));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is in place before the activity starts, since the first layout
        // this class covers is the one made on Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted

        controller = Robolectric.buildActivity(Launcher.class).setup();
        // Waits at most 400 rounds of idle plus 50 ms (about 20 s) for the cloud flag
        // first_load_finished; on timeout the loop just ends and the assertions below fail
        // instead.
        for (int i = 0; i < 400 && !SettingsCloudManager.getInstance().launcherHandler.getBoolean("first_load_finished"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Where the desktop shows the item of the given title: {container, screen, cellX, cellY} of its view's tag, or null. */
    private static int[] shownAt(View v, String title) {
        // String.valueOf copes with CharSequence titles and turns a null title into "null" instead
        // of throwing.
        if (v.getTag() instanceof ItemInfo && title.equals(String.valueOf(((ItemInfo) v.getTag()).title))) {
            ItemInfo info = (ItemInfo) v.getTag();
            // containerId is narrowed to int; the expected containers -100 and -101 fit.
            return new int[] {(int) info.containerId, info.screen, info.cellX, info.cellY};
        }
        // Depth-first over the children in order, and the first match wins, so of two views with
        // the same title the earlier one is reported.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            int[] found = shownAt(((ViewGroup) v).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A whole desktop answered by the layout server, asked once: each unit at its screen
     * and cell, in the database and on the desktop (none left over for the next page, none at
     * screen -1), and the category folder 工具 under the server's id with the apps it names.
     */
    @Test
    public void theServersWholeDesktopIsLaidAsAnswered() throws Exception {
        // Started inside the test, before start(), because the layout request is made during the
        // first start.
        server = WupServer.start(0);
        System.setProperty("qrom.wup.server", server.url());
        String[][] deviceApps = {
                {"com.example.dialer", "com.example.dialer.Dial", "拨号", "#22AA22"},
                {"com.example.sms", "com.example.sms.Inbox", "信息", "#2222AA"},
                {"com.example.contacts", "com.example.contacts.People", "联系人", "#AA2222"},
        };
        // Installs the three apps the dock's DeviceAppUnits name, so the package and class names
        // the server sends resolve to installed activities.
        StartRunner.installApps(deviceApps);
        // The dock: the phone, messaging and contacts apps by app type (AppType 12, 6, 11), all apps
        // at cell 2, the camera at cell 4; page 0: the folders 工具 and 办公, and the memory clean at 2,0.
        server.handle("appgroup", "getWeHomeLayout", (req, ans) -> {
            WeHomeLayoutRsp rsp = new WeHomeLayoutRsp();
            rsp.vLayOutUnit = new ArrayList<LayoutUnit>();
            rsp.mType2DeviceApp = new HashMap<Integer, DeviceAppUnit>();
            // types and dockCells pair by index: type 12 goes to cell 0, 6 to cell 1 and 11 to
            // cell 3, leaving cells 2 and 4 for all apps and the camera.
            int[] types = {12, 6, 11};
            int[] dockCells = {0, 1, 3};
            for (int i = 0; i < 3; i++) {
                DeviceAppUnit unit = new DeviceAppUnit();
                unit.iType = types[i];
                unit.sPackageName = deviceApps[i][0];
                unit.sClassName = deviceApps[i][1];
                // The dock unit itself carries only the type as a string; this map tells the
                // client which app fills that type.
                rsp.mType2DeviceApp.put(types[i], unit);
                rsp.vLayOutUnit.add(new LayoutUnit(1, String.valueOf(types[i]), "", -1, dockCells[i], 0, 0));
            }
            // Per the expected table, screen -1 in a unit ends up in the dock (container -101,
            // screen 0) and screen 0 on the first page (container -100).
            rsp.vLayOutUnit.add(new LayoutUnit(3, "qlauncher://launcher_app_allApps", "", -1, 2, 0, 0));
            // APPS[1] must be the app titled 相机, as the expected table below requires.
            rsp.vLayOutUnit.add(new LayoutUnit(0, StartRunner.APPS[1][0], StartRunner.APPS[1][1], -1, 4, 0, 0));
            rsp.vLayOutUnit.add(new LayoutUnit(2, "2099001", "", 0, 0, 0, 0));
            rsp.vLayOutUnit.add(new LayoutUnit(2, "2099002", "", 0, 1, 0, 0));
            rsp.vLayOutUnit.add(new LayoutUnit(3, "qlauncher://launcher_app_cleanmemory", "", 0, 2, 0, 0));
            // The folder map's keys are the numeric form of the "2099001" and "2099002" keys of
            // the folder units above.
            rsp.mId2Folder = new HashMap<Integer, CateFolderPos>();
            rsp.mId2Folder.put(2099001, new CateFolderPos(2099001, "工具"));
            rsp.mId2Folder.put(2099002, new CateFolderPos(2099002, "办公"));
            rsp.mFid2Units = new HashMap<Integer, ArrayList<InFolderUnit>>();
            // 工具 holds APPS[2] and APPS[3]; 办公 holds APPS[0].
            rsp.mFid2Units.put(2099001, new ArrayList<InFolderUnit>(Arrays.asList(
                    new InFolderUnit(0, StartRunner.APPS[2][0], StartRunner.APPS[2][1], 0),
                    new InFolderUnit(0, StartRunner.APPS[3][0], StartRunner.APPS[3][1], 0))));
            rsp.mFid2Units.put(2099002, new ArrayList<InFolderUnit>(Arrays.asList(
                    new InFolderUnit(0, StartRunner.APPS[0][0], StartRunner.APPS[0][1], 0))));
            ans.put("", 0);
            ans.put("stRsp", rsp);
        });
        start();
        // Exactly one request; a second would mean the first layout asked again.
        assertEquals(1, server.requests("appgroup", "getWeHomeLayout").size());

        // {container, screen, cellX, cellY}: -101 the dock, -100 the pages
        Object[][] expected = {
                {"拨号", new int[] {-101, 0, 0, 0}}, {"信息", new int[] {-101, 0, 1, 0}},
                {"全部应用", new int[] {-101, 0, 2, 0}}, {"联系人", new int[] {-101, 0, 3, 0}},
                {"相机", new int[] {-101, 0, 4, 0}}, {"工具", new int[] {-100, 0, 0, 0}},
                {"办公", new int[] {-100, 0, 1, 0}}, {"一键加速", new int[] {-100, 0, 2, 0}},
        };
        List<ItemInfo> rows = new ArrayList<ItemInfo>(LauncherDataHelper.getInstance().getWorkspaceItems(false));
        // Folders come from getItemsOfType4, so the two lists are joined to find 工具 and 办公 by
        // title next to the plain items.
        rows.addAll(LauncherDataHelper.getInstance().getItemsOfType4());
        Launcher launcher = controller.get();
        StringBuilder want = new StringBuilder();
        StringBuilder stored = new StringBuilder();
        // For each expected unit want gets its title and cell, e.g. 拨号[-101, 0, 0, 0], and stored
        // gets every row of that title, so a missing row shortens stored and a duplicate title
        // lengthens it.
        for (Object[] unit : expected) {
            want.append(unit[0]).append(Arrays.toString((int[]) unit[1]));
            for (ItemInfo row : rows) {
                if (unit[0].equals(String.valueOf(row.title))) {
                    stored.append(unit[0]).append(Arrays.toString(new int[] {(int) row.containerId, row.screen, row.cellX, row.cellY}));
                }
            }
        }
        assertEquals("in the database", want.toString(), stored.toString());
        // Looked up by the server's folder id as a string; get(0) throws if no such folder was
        // stored.
        ItemCollection tools = (ItemCollection) LauncherDataHelper.getInstance().getFoldersByInnerTitle("2099001").get(0);
        assertEquals("工具", String.valueOf(tools.title));
        Set<String> packages = new HashSet<String>();
        for (Object item : LauncherDataHelper.getInstance().getItemsInContainer(tools.id)) {
            packages.add(((AppShortcutInfo) item).packageName);
        }
        // Set equality: the folder holds exactly APPS[2] and APPS[3], none missing and none extra,
        // with duplicates collapsed.
        assertEquals(new HashSet<String>(Arrays.asList(StartRunner.APPS[2][0], StartRunner.APPS[3][0])), packages);
        String shown = null;
        // Polls up to 200 rounds (about 10 s) until the views give the same string as want; shown
        // keeps the last round's result for the final assertion.
        for (int i = 0; i < 200 && !want.toString().equals(shown); i++) { // the desktop binds what is stored
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            StringBuilder seen = new StringBuilder();
            for (Object[] unit : expected) {
                int[] cell = (int[]) unit[1];
                // Dock units are looked up in the hotseat and the others in the workspace page at
                // their screen; a missing page or item gives null, which Arrays.toString prints as
                // "null".
                View page = cell[0] == -101 ? launcher.getLauncherUI().getHotseat() : launcher.getWorkspace().getLayoutAt(cell[1]);
                seen.append(unit[0]).append(Arrays.toString(page == null ? null : shownAt(page, (String) unit[0])));
            }
            shown = seen.toString();
        }
        assertEquals("on the desktop", want.toString(), shown);
    }
}
