/*
 * Stores a game widget on the desktop, starts the launcher and checks that the widget shows the
 * gift text WupServer returns for the game widget request. Each test registers its answer on the
 * server, stores the widget item through LauncherDataHelper, builds the launcher and polls the
 * main looper until the expected text appears. setUp points the qrom.wup.server system property at
 * the server and binds QubeRemoteService by hand. tearDown closes the activity and the server and
 * clears the property. The view search helpers shows and find are also used by OptGameWidgetTest.
 */
package com.tencent.qlauncher.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.widget.game.ui.LauncherGameWidget;
import com.tencent.tms.remote.QubeRemoteService;

import TRom.GameGiftDesc;
import TRom.GameWidgetInfoRsp;
import TRom.MsgInfoDetail;
import TRom.QubeGiftAction;
import TRom.WebMsgInfoDesc;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.wup.WupServer;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;

/** The desktop's game widget shows the gift the server (the stand-in) gives it. */
@RunWith(RobolectricTestRunner.class)
public class GameWidgetTest {
    /**
     * Started in setUp for each test and closed in tearDown.
     */
    private WupServer server;
    private ActivityController<Launcher> controller;

    @Before
    public void setUp() throws Exception {
        server = WupServer.start(0);
        // Set before any launcher is built, so code that reads the property during startup reaches
        // this server.
        System.setProperty("qrom.wup.server", server.url());
        // The network process: Robolectric binds the launcher to its service as the system would.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, QubeRemoteService.class);
        // Robolectric does not create services on bindService; registering this binder for the
        // component makes a bind to QubeRemoteService receive it.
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
     * Depth-first search for a TextView whose text contains part. isShown also requires the view
     * and every ancestor to be visible, so text in a hidden part of the widget does not count.
     * Returns false when no text in the tree matches.
     */
    static boolean shows(View view, String part) {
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

    /**
     * Returns the first view of the given type in depth-first pre-order, starting with the root
     * itself, or null when none matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theGameWidgetShowsTheServersGift() throws Exception {
        GameWidgetInfoRsp rsp = new GameWidgetInfoRsp();
        // A news block with one item; the second test leaves stNewsInfo unset to cover an answer
        // without it.
        rsp.stNewsInfo = new WebMsgInfoDesc(new ArrayList<MsgInfoDetail>(Arrays.asList(
                new MsgInfoDetail("新版本今日上线", "http://127.0.0.1/news/1"))), "", 0, "新闻");
        rsp.vGiftInfo = new ArrayList<GameGiftDesc>(Arrays.asList(
                new GameGiftDesc(1, "金币 x100", 1, 7, "", "12-14",
                        new QubeGiftAction(1, "http://127.0.0.1/gift/7", "", "", 0, "", ""), "新手礼包")));
        // Registered before the launcher is built, so the widget's request finds this answer
        // whenever it is sent.
        server.answer("qubeams", "getGameWidgetInfo", "stRsp", rsp);

        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        // The widget on the first page, stored as the launcher stores its own widgets.
        UriItemInfo game = DefaultWorkspaceConfig.createWidget(RuntimeEnvironment.getApplication(), 2004);
        game.setPosition(-100L, 0, 0, 0);
        LauncherDataHelper.getInstance().insertItem(game);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        LauncherGameWidget widget = null;
        // Polls up to 160 rounds of 50 ms, about 8 seconds. The widget is found again each round
        // because a bind can replace the workspace's views while it loads. The loop stops once the
        // gift text is shown.
        for (int i = 0; i < 160 && (widget == null || !shows(widget, "金币 x100")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            widget = find(launcher.getWorkspace(), LauncherGameWidget.class);
        }
        assertNotNull(widget);
        // Both strings from the GameGiftDesc must be visible: its last constructor argument as
        // well as the gift text the loop waited for.
        assertTrue(shows(widget, "新手礼包"));
        assertTrue(shows(widget, "金币 x100"));
    }

    @Test
    public void theGameWidgetShowsTheGiftOfAnAnswerWithoutNews() throws Exception {
        // No stNewsInfo here, so the response carries only the gift list.
        GameWidgetInfoRsp rsp = new GameWidgetInfoRsp();
        rsp.vGiftInfo = new ArrayList<GameGiftDesc>(Arrays.asList(
                new GameGiftDesc(1, "金币 x100", 1, 7, "", "12-14",
                        new QubeGiftAction(1, "http://127.0.0.1/gift/7", "", "", 0, "", ""), "新手礼包")));
        server.answer("qubeams", "getGameWidgetInfo", "stRsp", rsp);

        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UriItemInfo game = DefaultWorkspaceConfig.createWidget(RuntimeEnvironment.getApplication(), 2004);
        game.setPosition(-100L, 0, 0, 0);
        LauncherDataHelper.getInstance().insertItem(game);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        // Searches the whole workspace instead of a found widget, so the test only needs the gift
        // text to be shown somewhere on it.
        for (int i = 0; i < 160 && !shows(launcher.getWorkspace(), "金币 x100"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(shows(launcher.getWorkspace(), "金币 x100"));
    }
}
