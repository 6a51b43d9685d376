/*
 * Builds a category folder on the launcher's first screen and checks its recommendation bar
 * against a local WUP server. Tapping the bar fetches appgroup.getFolderMsg, shows the result, and
 * a tap on the result opens a web page. setUp starts the server, points qrom.wup.server at it and
 * registers QubeRemoteService's binder for binding. The test saves the folder through
 * LauncherDataHelper, reloads the workspace, opens the folder and taps the bar. Since the looper
 * mode is PAUSED, idle and the test's loops advance the main looper by hand, with real sleeps for
 * background threads.
 */
package com.tencent.qlauncher.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.folder.opt.js.OptWebViewActivity;
import com.tencent.qlauncher.home.CellLayout;
import com.tencent.qlauncher.home.DragLayer;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.widget.v2.LauncherFolderView;
import com.tencent.qqlauncher.R;
import com.tencent.tms.remote.QubeRemoteService;

import TRom.FolderMsg;
import TRom.FolderMsgList;
import TRom.FolderMsgReq;
import TRom.FolderMsgRsp;
import TRom.NotifyMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.wup.WupServer;

/**
 * An opened category folder asks the server (appgroup.getFolderMsg) for its
 * recommendations when its bar is tapped, shows them, and a tap on one opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FolderRecommendTest {
    private ActivityController<Launcher> controller;
    private WupServer server;

    @Before
    public void setUp() throws Exception {
        server = WupServer.start(0);
        System.setProperty("qrom.wup.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, QubeRemoteService.class);
        // Robolectric binds no service by itself; this makes binding QubeRemoteService hand back a
        // created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class, bind).create().get().onBind(bind));
    }

    /**
     * Depth-first search counting only TextViews that are shown, meaning visible with all
     * ancestors and attached, so a hidden copy of the text doesn't match.
     */
    private static boolean shows(View view, String part) {
        if (view instanceof TextView && view.isShown() && String.valueOf(((TextView) view).getText()).contains(part)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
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
     * Forty rounds, each advancing the paused main looper 20 ms and sleeping 50 ms: 800 ms of
     * looper time and about two seconds of wall time.
     */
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

    @Test
    public void aCategoryFolderShowsTheServersRecommendationsAndATapOpensItsPage() throws Exception {
        server.handle("appgroup", "getFolderMsg", (req, ans) -> {
            FolderMsgReq in = req.get("req");
            // Any folder id but 2099001 gets NOT_FOUND as the return code and no stRsp; 2099001 is
            // the inner title given to the folder below.
            if (in.stReqParam.iFolderId != 2099001) {
                ans.put("", WupServer.NOT_FOUND);
                return;
            }
            FolderMsg msg = new FolderMsg();
            msg.iMsgId = 77;
            msg.eMsgType = 2;
            // Points at the third installed app; with iOpenH5 1 and an sExtUrl, the final tap is
            // expected to open OptWebViewActivity.
            msg.sPackageName = StartRunner.APPS[2][0];
            msg.iOpenH5 = 1;
            msg.sExtUrl = "http://127.0.0.1/notes.html";
            NotifyMsg notify = new NotifyMsg();
            notify.sTitle = "便签大礼包";
            notify.sContent = "新用户礼包";
            msg.stNotifyMsg = notify;
            ans.put("", 0);
            // The list's count 1 and id 77 match the single message and its iMsgId.
            ans.put("stRsp", new FolderMsgRsp(new FolderMsgList(1, "md5", 77, new ArrayList<FolderMsg>(Arrays.asList(msg)))));
        });
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        // Lets the launcher finish its first load before its database is queried.
        idle();
        Launcher launcher = controller.get();
        DragLayer layer = launcher.getDragLayer();
        // The first two installed apps as stored in the launcher's database; get(0) assumes each
        // has a row.
        AppShortcutInfo first = (AppShortcutInfo) LauncherDataHelper.getInstance().queryItems(AppShortcutInfo.class, "packageName = ?", new String[] {StartRunner.APPS[0][0]}, null).get(0);
        AppShortcutInfo second = (AppShortcutInfo) LauncherDataHelper.getInstance().queryItems(AppShortcutInfo.class, "packageName = ?", new String[] {StartRunner.APPS[1][0]}, null).get(0);

        // A category folder as one-key classify stores it (AppClassificationManager.buildFolder,
        // then saveFolders and a workspace reload): the server's folder id as its inner title.
        ItemCollection category = new ItemCollection();
        category.itemType = 4;
        category.title = "工具";
        category.innerTitle = "2099001";
        // On the desktop (applyUnitPosition), in a free cell of its first screen.
        int[] cell = new int[2];
        // findLastVacantCell fills cell with a free 1x1 position on the first screen's CellLayout
        // and returns false if there is none, which fails the test here.
        assertTrue(((CellLayout) ((ViewGroup) launcher.getWorkspace().getChildAt(0)).getChildAt(0)).findLastVacantCell(cell, 1, 1));
        category.setPosition(-100L, 0, cell[0], cell[1]);
        category.spanX = 1;
        category.spanY = 1;
        // Each app gets the folder's inner title before it is added, so both carry the server
        // folder id like the folder.
        for (AppShortcutInfo app : Arrays.asList(first, second)) {
            app.innerTitle = category.innerTitle;
            category.addItem(app);
        }
        LauncherDataHelper.getInstance().saveFolders(new ArrayList<ItemCollection>(Arrays.asList(category)));
        // The saved folder appears only after the workspace reloads from the database; this call
        // starts that reload.
        LauncherApp.getInstance().<LauncherManagerRefined>getLauncherManager().loadWorkspaceAsync(true);
        LauncherFolderView folderView = null;
        // Up to ten idle rounds, about twenty seconds of wall time, until the folder view with
        // inner title 2099001 is on screen.
        for (int i = 0; i < 10 && folderView == null; i++) {
            idle();
            folderView = categoryFolder(launcher.getWorkspace());
        }
        assertNotNull(folderView);
        assertTrue(folderView.performClick());
        idle();
        assertTrue(launcher.getLauncherUI().isFolderOpen());
        // Opening the folder alone must not query the server; the request waits for the bar tap.
        assertTrue(server.requests("appgroup", "getFolderMsg").isEmpty());

        // A tap on the recommendation bar under the folder's icons pulls in its list.
        View bar = layer.findViewById(R.id.layoutTitle);
        assertNotNull(bar);
        assertTrue(bar.performClick());
        View screen = launcher.getWindow().getDecorView();
        // An offscreen canvas the size of the decor view, so a frame can be drawn each round;
        // drawing runs computeScroll, which idling the looper alone does not.
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Up to 100 rounds, each drawing a frame, advancing the looper 100 ms and sleeping 50 ms,
        // until the recommendation's title is shown.
        for (int i = 0; i < 100 && !shows(layer, "便签大礼包"); i++) {
            // The display draws a frame (the bar's scroll advances in computeScroll).
            screen.draw(frame);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Exactly one request: the bar tap fetched the list once.
        assertEquals(1, server.requests("appgroup", "getFolderMsg").size());
        assertTrue(shows(layer, "便签大礼包"));

        // A tap on the recommendation opens its page.
        View item = findText(layer, "便签大礼包");
        // The TextView itself may have no click listener, so parents are climbed to the one that
        // handles the tap; the loop assumes such an ancestor exists.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        assertTrue(item.performClick());
        // Robolectric records started activities instead of starting them; the next recorded
        // intent must target OptWebViewActivity.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(OptWebViewActivity.class.getName(), page.getComponent().getClassName());
    }

    /**
     * Depth-first search for the LauncherFolderView whose folder info has inner title 2099001;
     * returns null while the workspace doesn't show it yet.
     */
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

    /**
     * Returns the first TextView, depth-first, whose text contains the string, whether or not it
     * is shown.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = findText(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
