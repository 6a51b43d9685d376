package com.tencent.qlauncher.notification.opt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TRom.CmdMsg;
import TRom.MsgCommCond;
import TRom.OptMsgAction;
import TRom.OptMsgCommInfo;
import TRom.OptMsgCommList;
import TRom.OptMsgCommReq;
import TRom.OptMsgCommRsp;
import TRom.TmsNoticeMsg;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.remote.QubeRemoteManager;
import com.tencent.tms.remote.QubeRemoteService;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

import qrom.component.push.wup.PushCodec;
import standin.wup.WupServer;

/**
 * Promo job: a pushed "qube_tms_notice_ntf" reloads the notification promotions (service 213) through
 * NotificationOptService, the promotion is posted as a notification, and its tap runs its action.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPromoTest {
    private static final String ACTION = "com.tencent.qlauncher.lite.ACTION_NOTIFICATION_OPT_SERVICE";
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

    /** The host's part: the service intent the launcher started, resolved by the manifest and delivered. */
    @SuppressWarnings("unchecked")
    private static void deliverStartedService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = null;
        for (int i = 0; i < 100 && (started == null || !ACTION.equals(started.getAction())); i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedService();
            Thread.sleep(started == null ? 25 : 0);
        }
        assertNotNull("the launcher started the promotion service", started);
        ResolveInfo to = app.getPackageManager().resolveService(started, 0);
        assertNotNull("the manifest has the service", to);
        Robolectric.buildService((Class<Service>) Class.forName(to.serviceInfo.name), started).create().startCommand(0, 1);
    }

    private static List<Notification> posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void aPushedPromotionIsPostedAndItsTapRunsItsAction() throws Exception {
        server.handle("optmsg", "getOptMsg", (req, ans) -> {
            OptMsgCommReq in = req.get("stReq");
            ArrayList<OptMsgCommInfo> list = new ArrayList<OptMsgCommInfo>();
            if (in.iServiceId == 213) { // a promotion whose action (a launcher service's) opens the drawer
                OptMsgAction open = new OptMsgAction();
                open.eActionType = 6;
                open.sPackage = "com.tencent.qqlauncher";
                open.sAction = ACTION;
                open.sParams = "qlauncher://launcher_app_allApps";
                TmsNoticeMsg notice = new TmsNoticeMsg();
                notice.stMsgCommCond = new MsgCommCond(0, null, -1, 1, 0, 0, 0);
                list.add(new OptMsgCommInfo("新主题上线", "", "快来看看全部应用", 0, new ArrayList(Arrays.asList(open)),
                        WupUtils.encode(notice), 8001, 0, 0, 0));
            }
            ans.put("", 0);
            ans.put("stRsp", new OptMsgCommRsp(0, in.iServiceId, new OptMsgCommList(list.size(), list), "md5", null));
        });
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        CmdMsg cmd = new CmdMsg();
        cmd.sCmd = "qube_tms_notice_ntf";
        QubeRemoteManager.getInstance().forwardPushMessage(9, 3, PushCodec.encode(cmd), false);
        deliverStartedService();
        for (int i = 0; i < 200 && posted().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, posted().size());
        Notification shown = posted().get(0);
        assertEquals("新主题上线", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));

        shown.contentIntent.send();
        deliverStartedService();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("qlauncher://launcher_app_allApps", String.valueOf(opened.getData()));
        assertTrue("the tapped notification goes", posted().isEmpty());
    }
}
