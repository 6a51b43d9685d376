/*
 * Drives the notification promotion flow against a local WUP server. The server's getOptMsg
 * handler returns two promotions for service 213. A pushed command makes the launcher start the
 * promotion service, and the test resolves and runs that service itself, because Robolectric only
 * records service starts. Each promotion's action is a launcher-service action with a page URI as
 * its parameter, so a tap goes through the same service once more before the launcher gets the
 * page intent. setUp points the WUP client at the server and wires QubeRemoteService into
 * bindService, and tearDown undoes both.
 */
package com.tencent.qlauncher.notification.opt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.tencent.qqlauncher.R;
import com.tencent.remote.QubeRemoteManager;
import com.tencent.settings.SettingsActivity;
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
 * A pushed "qube_tms_notice_ntf" reloads the notification promotions (service 213) through
 * NotificationOptService, the promotions are posted as notifications, and a tap runs its action.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPromoTest {
    /**
     * Both the promotion service start and each promotion's tap action use this action, and
     * deliverStartedService waits for an intent carrying it.
     */
    private static final String ACTION = "com.tencent.qlauncher.lite.ACTION_NOTIFICATION_OPT_SERVICE";
    private WupServer server;
    private ActivityController<Launcher> controller;

    @Before
    public void setUp() throws Exception {
        server = WupServer.start(0);
        // The client reads the server address from this system property, so it must be set before
        // the launcher makes its first request; tearDown clears it so it cannot reach later tests.
        System.setProperty("qrom.wup.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, QubeRemoteService.class);
        // Robolectric does not start a real service on bindService. Registering the binder of a
        // created QubeRemoteService makes every bind to that component receive it, so calls made
        // through QubeRemoteManager reach a live service in this process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class, bind).create().get().onBind(bind));
    }

    @After
    public void tearDown() {
        // controller stays null if the test failed before the launcher was built; skipping the
        // lifecycle calls keeps a NullPointerException from hiding that failure.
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
        // Polls up to 100 rounds, idling the main looper and sleeping 25 ms while nothing is
        // queued, because the start can come from a background thread. Queued intents with other
        // actions are dequeued and dropped until one with ACTION appears, so the worst case is
        // about 2.5 s.
        for (int i = 0; i < 100 && (started == null || !ACTION.equals(started.getAction())); i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedService();
            Thread.sleep(started == null ? 25 : 0);
        }
        assertNotNull("the launcher started the promotion service", started);
        // Resolving through the package manager proves the manifest declares a service for this
        // intent, and serviceInfo.name names the class to build.
        ResolveInfo to = app.getPackageManager().resolveService(started, 0);
        assertNotNull("the manifest has the service", to);
        // create() followed by startCommand(0, 1) runs onCreate and then onStartCommand with flags
        // 0 and start id 1, as a first start by the system would.
        Robolectric.buildService((Class<Service>) Class.forName(to.serviceInfo.name), started).create().startCommand(0, 1);
    }

    private static List<Notification> posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow lists only notifications that are still posted, so a cancelled one
        // disappears from this list.
        return shadowOf(nm).getAllNotifications();
    }

    /** A promotion whose action (a launcher service's) opens the given launcher page. */
    private static OptMsgCommInfo promotion(int id, String title, String page) throws Exception {
        // A promotion's action starts ACTION in the launcher package with the page URI in sParams;
        // the tap therefore reaches the launcher through the promotion service rather than
        // directly.
        OptMsgAction open = new OptMsgAction();
        open.eActionType = 6;
        open.sPackage = "com.tencent.qqlauncher";
        open.sAction = ACTION;
        open.sParams = page;
        TmsNoticeMsg notice = new TmsNoticeMsg();
        // The display condition is WUP-encoded and passed as the promotion's payload alongside the
        // given id and title.
        notice.stMsgCommCond = new MsgCommCond(0, null, -1, 1, 0, 0, 0);
        return new OptMsgCommInfo(title, "", "快来看看", 0, new ArrayList(Arrays.asList(open)),
                WupUtils.encode(notice), id, 0, 0, 0);
    }

    private static Notification posted(String title) {
        for (Notification n : posted()) {
            // String.valueOf turns a missing title into the text "null" instead of throwing. A
            // null return, when no title matches, is what the assertion that the tapped
            // notification is gone relies on.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    /**
     * Tapped on the desktop, the settings promotion opens the settings page; tapped while the desktop
     * is idle (in the background), the all-apps one is handed on all the same (GuideRouter.route to
     * NotificationOptManager.handleMsgAction) and opens the drawer.
     */
    @Test
    public void aPushedPromotionIsPostedAndItsTapRunsItsAction() throws Exception {
        // Two promotions with distinct ids and pages, one for the all-apps drawer and one for the
        // settings page. The titles let the test pick out each notification.
        List<OptMsgCommInfo> promotions = Arrays.asList(promotion(8001, "新主题上线", "qlauncher://launcher_app_allApps"),
                promotion(8002, "桌面设置", "qlauncher://launcher_app_setting"));
        // The handler answers every getOptMsg call, but only requests for service 213 get the
        // promotions. Other services get an empty list, so other features' fetches post nothing.
        server.handle("optmsg", "getOptMsg", (req, ans) -> {
            OptMsgCommReq in = req.get("stReq");
            ArrayList<OptMsgCommInfo> list = new ArrayList<OptMsgCommInfo>();
            if (in.iServiceId == 213) {
                list.addAll(promotions);
            }
            ans.put("", 0);
            ans.put("stRsp", new OptMsgCommRsp(0, in.iServiceId, new OptMsgCommList(list.size(), list), "md5", null));
        });
        // Apps are installed before the Launcher is built so its first load sees them.
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        CmdMsg cmd = new CmdMsg();
        cmd.sCmd = "qube_tms_notice_ntf";
        // The encoded command is forwarded as a push message; handling it starts the promotion
        // service, which deliverStartedService then runs.
        QubeRemoteManager.getInstance().forwardPushMessage(9, 3, PushCodec.encode(cmd), false);
        deliverStartedService();
        // Waits up to 200 rounds of 50 ms, about 10 s, because the fetch and the posting run off
        // the main thread.
        for (int i = 0; i < 200 && posted().size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(2, posted().size());
        Application app = RuntimeEnvironment.getApplication();

        // In Robolectric, sending the contentIntent only records its wrapped intent as a started
        // service. deliverStartedService has to run that service, which then starts the page
        // activity.
        posted("桌面设置").contentIntent.send();
        deliverStartedService();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("qlauncher://launcher_app_setting", String.valueOf(opened.getData()));
        // The page intent carries the URI as its data. newIntent hands it to the running Launcher,
        // as the system does for a launcher already on top, and the launcher then starts
        // SettingsActivity for the settings URI.
        controller.newIntent(opened);
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull("the tapped notification goes", posted("桌面设置"));

        // Pausing and stopping puts the desktop in the background before the second tap. restart
        // and resume afterwards bring it back so the drawer can be laid out and found.
        controller.pause().stop();
        posted("新主题上线").contentIntent.send();
        deliverStartedService();
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals("qlauncher://launcher_app_allApps", String.valueOf(opened.getData()));
        controller.newIntent(opened).restart().resume();
        // One idle after resume runs the posted UI work, so the drawer's list exists in the window
        // before the lookup.
        ShadowLooper.idleMainLooper();
        assertNotNull("the drawer opens", controller.get().getWindow().getDecorView().findViewById(R.id.all_apps_list));
    }
}
