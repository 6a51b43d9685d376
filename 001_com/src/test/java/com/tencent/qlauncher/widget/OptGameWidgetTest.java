/*
 * Registers a handler on WupServer for the optmsg getOptMsg request, stores the widget key game1
 * in the opt_game_pref preferences, starts the launcher, and waits for the opt game widget to show
 * the news message and its picture. The handler builds its answer from the request, so only
 * service 10002 gets messages and any other service id gets an empty list. setUp and tearDown
 * manage the server, the qrom.wup.server property and the QubeRemoteService binding the same way
 * GameWidgetTest does. The shows and find helpers come from that test too.
 */
package com.tencent.qlauncher.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TRom.OptGameWidgetMsgInfo;
import TRom.OptMsgCommInfo;
import TRom.OptMsgCommList;
import TRom.OptMsgCommReq;
import TRom.OptMsgCommRsp;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.widget.optgame.view.LauncherOptGameWidget;
import com.tencent.tms.remote.QubeRemoteService;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;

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

/**
 * Once the desktop has loaded, the opt game widget's manager runs (key, item, pictures) and the
 * widget shows the messages of service 10002 (a start of its own: the manager lives as long as the process).
 */
@RunWith(RobolectricTestRunner.class)
public class OptGameWidgetTest {
    private WupServer server;
    private ActivityController<Launcher> controller;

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

    @Test
    public void theOptGameWidgetShowsWhatTheServerGives() throws Exception {
        // Service 10002 answers the game's button (type 0) and news (type 3) messages for its key.
        server.handle("optmsg", "getOptMsg", (req, ans) -> {
            // The request object sent under stReq; its service id decides whether any messages are
            // returned.
            OptMsgCommReq in = req.get("stReq");
            ArrayList<OptMsgCommInfo> list = new ArrayList<OptMsgCommInfo>();
            // type runs 0, then 3, then stops at 6. That gives two messages for service 10002: a
            // button message of type 0 and a news message of type 3, whose title the test waits
            // for.
            for (int type = 0; in.iServiceId == 10002 && type <= 3; type += 3) {
                // Each message carries an OptGameWidgetMsgInfo, encoded with WupUtils, that holds
                // its type and the key game1 matching the stored preference. Each also gets a
                // per-message number of 5000 + type, so 5000 and 5003.
                list.add(new OptMsgCommInfo(type == 3 ? "英雄新赛季开启" : "英雄", "", "", 0, new ArrayList(),
                        WupUtils.encode(new OptGameWidgetMsgInfo(type, "game1", "", "", "", "")), 5000 + type, 0, 0, 0));
            }
            ans.put("", 0);
            // The response echoes the requested service id and gives a count equal to the list
            // size.
            ans.put("stRsp", new OptMsgCommRsp(0, in.iServiceId, new OptMsgCommList(list.size(), list), "md5", null));
        });
        // The widget's key, as an earlier start stored it (the channel key this build ships is empty).
        RuntimeEnvironment.getApplication().getSharedPreferences("opt_game_pref", 0).edit()
                .putString("key_opt_game_widget_key", "game1").commit();
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        LauncherOptGameWidget widget = null;
        // Polls up to 160 rounds of 50 ms, about 8 seconds, finding the widget again each round.
        // It stops once the widget shows the news title and its news image has a drawable. The
        // picture can be set later than the text, so waiting on the title alone is not enough.
        for (int i = 0; i < 160 && (widget == null || !GameWidgetTest.shows(widget, "英雄新赛季开启") || widget.getNewsImage().getDrawable() == null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            widget = GameWidgetTest.find(controller.get().getWorkspace(), LauncherOptGameWidget.class);
        }
        assertNotNull(widget);
        assertTrue(GameWidgetTest.shows(widget, "英雄新赛季开启"));
        assertNotNull("the widget's pictures were set up", widget.getNewsImage().getDrawable());
    }
}
