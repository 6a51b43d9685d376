/*
 * Runs the push path end to end against a local WupServer, whose getOptMsg handler each test
 * installs before pushing. setUp points the WUP client at the server through a system property. It
 * also answers binds to QubeRemoteService with a service built in this process. startAndPush
 * brings the desktop up, waits until it is steady, and forwards encoded push commands through
 * QubeRemoteManager. The desktop's response is found by walking the window's view tree. Taps use
 * performClick or touch events at a child's centre, and startedActivity reports which activity a
 * tap started.
 */
package com.tencent.qlauncher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TRom.CmdMsg;
import TRom.IconMsgInfo;
import TRom.MsgCommCond;
import TRom.OptMsgAction;
import TRom.OptMsgCommInfo;
import TRom.OptMsgCommList;
import TRom.OptMsgCommReq;
import TRom.OptMsgCommRsp;
import TRom.WindBellInfo;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qlauncher.FreshProcess;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.db.LauncherDBHelper;
import com.tencent.qlauncher.optbubble.OptBubbleManager;
import com.tencent.qlauncher.windbell.view.WindBellView;
import com.tencent.qqlauncher.R;
import com.tencent.remote.QubeRemoteManager;
import com.tencent.tms.remote.QubeRemoteService;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.wehome.component.opt.OptManager;

import java.io.ByteArrayOutputStream;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import qrom.component.push.wup.PushCodec;
import standin.wup.WupServer;

/**
 * After the pushes "app_icon_msg_ntf" and "qube_wind_bell_ntf" the desktop asks services 208
 * and 209, shows the bubble over its item and the wind bell, and a tap runs the message's action.
 */
@RunWith(RobolectricTestRunner.class)
public class PushedBubbleTest {
    /**
     * Started in setUp and closed in tearDown; tests register getOptMsg handlers and file routes
     * on it.
     */
    private WupServer server;
    private ActivityController<Launcher> controller;

    @Before
    public void setUp() throws Exception {
        // a new process: a new desktop database, and promotion managers on this test's application
        FreshProcess.singleton(LauncherDataHelper.class, "instance");
        FreshProcess.singleton(LauncherDBHelper.class, "INSTANCE");
        FreshProcess.singleton(OptManager.class, "instance");
        FreshProcess.singleton(OptBubbleManager.class, "instance");
        // Started with 0 as its port; the URL the server reports goes into the property that
        // tearDown clears.
        server = WupServer.start(0);
        System.setProperty("qrom.wup.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        // Binds to QubeRemoteService get the binder of a service created here, so the desktop's
        // remote calls reach real service code inside the test process.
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
        // Cleared so later tests send no requests to the closed server.
        System.clearProperty("qrom.wup.server");
    }

    /** A message whose action starts the app (action type 4: package and class). */
    private static OptMsgCommInfo msg(int id, String content, String[] app, byte[] params) {
        // The one action names app[0] as package and app[1] as class, so app needs at least two
        // entries; params carries the encoded type-specific info, an IconMsgInfo or a WindBellInfo
        // in these tests.
        OptMsgAction start = new OptMsgAction();
        start.eActionType = 4;
        start.sPackage = app[0];
        start.sClassName = app[1];
        return new OptMsgCommInfo("活动", "", content, 0, new ArrayList(Arrays.asList(start)), params, id, 0, 0, 0);
    }

    /**
     * Depth-first search in child order for the first shown view of the given type. When text is
     * given, the view is cast to TextView and must contain it, so text suits only TextView types;
     * WindBellView is searched with null.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && view.isShown()
                && (text == null || String.valueOf(((TextView) view).getText()).contains(text))) {
            return type.cast(view);
        }
        // The instanceof check sits in the loop condition, so a leaf ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The desktop started, the apps installed, the desktop loaded; then the server pushes the commands. */
    private View startAndPush(String... commands) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        LauncherStartTest.settle(controller.get(), false);
        StartRunner.installAppsLater(); // the apps get icons of their own on the desktop
        // The desktop has loaded with the apps' icons, its pages have come to rest and its bubble
        // refresh has come due before the pushes arrive.
        Launcher launcher = controller.get();
        // Counts consecutive rounds in which the desktop is ready, the bubble controller exists
        // and the workspace is not busy. Ten in a row end the wait, any failing round resets the
        // count to 0, and 400 rounds cap it.
        for (int i = 0, settled = 0; i < 400 && settled < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
            launcher.getWorkspace().computeScroll(); // the display draws a frame
            settled = LauncherStartTest.ready(launcher) && launcher.getLauncherUI().optBubbleController != null
                    && !launcher.getWorkspace().isBusy() ? settled + 1 : 0;
        }
        // Push ids start at 9 and rise by one per command, so each forwarded push has its own id.
        int pushId = 9;
        for (String command : commands) {
            // Each command name is wrapped in a CmdMsg and encoded with PushCodec before being
            // forwarded.
            CmdMsg cmd = new CmdMsg();
            cmd.sCmd = command;
            QubeRemoteManager.getInstance().forwardPushMessage(pushId++, 3, PushCodec.encode(cmd), false);
        }
        // The decor view lets later searches cover the whole window, bubble and bell included.
        return launcher.getWindow().getDecorView();
    }

    @Test
    public void pushedBubbleAndWindBellShowAndTheirTapsRunTheirActions() throws Exception {
        long now = System.currentTimeMillis();
        // Answers each getOptMsg request by the service id it asks for; any other service gets an
        // empty list in the same response shape.
        server.handle("optmsg", "getOptMsg", (req, ans) -> {
            OptMsgCommReq in = req.get("stReq");
            ArrayList<OptMsgCommInfo> list = new ArrayList<OptMsgCommInfo>();
            if (in.iServiceId == 208) { // a bubble over the desktop's clean-up shortcut (element type 3)
                // 3600000 ms after the test's start, so the bubble stays valid for an hour.
                list.add(msg(6001, "一键清理新功能", StartRunner.APPS[1], WupUtils.encode(new IconMsgInfo(0, now + 3600000L,
                        0, 0, 0, new ArrayList(), 0, 3, "qlauncher://launcher_app_clean_rubbish", ""))));
            } else if (in.iServiceId == 209) { // a wind bell for any theme but -1
                WindBellInfo bell = new WindBellInfo();
                // The bell and its condition both end an hour after the test's start.
                bell.lEndTime = now + 3600000L;
                bell.stMsgCommCond = new MsgCommCond(0, null, -1, 1, 0, now + 3600000L, 0);
                list.add(msg(7001, "风铃的消息", StartRunner.APPS[2], WupUtils.encode(bell)));
            }
            ans.put("", 0);
            // The response echoes the requested service id, and its count is the list's size.
            ans.put("stRsp", new OptMsgCommRsp(0, in.iServiceId, new OptMsgCommList(list.size(), list), "md5", null));
        });
        View root = startAndPush("app_icon_msg_ntf", "qube_wind_bell_ntf");
        TextView bubble = null;
        WindBellView bell = null;
        // Up to 400 rounds of 100 ms looper time plus a 50 ms sleep, ending once both the bubble
        // text and the bell are found.
        for (int i = 0; i < 400 && (bubble == null || bell == null); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the managers' delayed steps come due
            Thread.sleep(50);
            bubble = find(root, TextView.class, "一键清理新功能");
            bell = find(root, WindBellView.class, null);
        }
        assertNotNull("the bubble shows", bubble);
        assertNotNull("the wind bell shows", bell);

        // Message 6001's action names APPS[1], so its class must be the last activity started.
        bubble.performClick();
        assertEquals(StartRunner.APPS[1][1], startedActivity());
        // The bell opens when its handle is pulled, and a tap on the opened message runs its action.
        touch(bell, MotionEvent.ACTION_DOWN, R.id.wind_bell_drager_icon);
        touch(bell, MotionEvent.ACTION_UP, R.id.wind_bell_drager_icon);
        // 600 ms of looper time lets the bell finish opening before its content is touched.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        touch(bell, MotionEvent.ACTION_DOWN, R.id.launcher_wind_bell_content);
        touch(bell, MotionEvent.ACTION_UP, R.id.launcher_wind_bell_content);
        assertEquals(StartRunner.APPS[2][1], startedActivity());
    }

    /**
     * A bubble for an installed app (element type 0: its package and class) shows beside the app's
     * icon on the desktop; a tap starts the app.
     */
    @Test
    public void aBubbleOnAnAppsIconShowsAndItsTapStartsTheApp() throws Exception {
        // mail[0] and mail[1] are the package and class the bubble targets; mail[2] is what
        // WorkspaceDragTest.find locates the icon by.
        String[] mail = StartRunner.APPS[0];
        TextView bubble = pushAppBubble(6002, "邮件的新功能", mail, "");
        assertNotNull("the bubble shows", bubble);
        // beside 邮件's icon: over its column, and its row or the next
        View icon = WorkspaceDragTest.find(controller.get().getWorkspace(), mail[2]);
        int[] at = new int[2];
        int[] iconAt = new int[2];
        bubble.getLocationOnScreen(at);
        icon.getLocationOnScreen(iconAt);
        // The x spans must overlap and the tops must differ by less than two icon heights. For
        // example, an icon at x 100 with width 80 and a bubble at x 150 with width 60 give 150 <
        // 180 and 100 < 210, so they overlap.
        assertTrue(at[0] < iconAt[0] + icon.getWidth() && iconAt[0] < at[0] + bubble.getWidth()
                && Math.abs(at[1] - iconAt[1]) < 2 * icon.getHeight());
        bubble.performClick();
        assertEquals(mail[1], startedActivity());
    }

    @Test
    public void aBubbleWithAnIconStillDownloadingShowsOnceTheIconArrives() throws Exception {
        // A 48 by 48 picture, compressed to PNG in memory, is what the server returns for the icon
        // path.
        Bitmap picture = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0xE0, 0x60, 0x20));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.route("/icons/bubble.png", (method, query, body) -> png.toByteArray());
        // with an icon not cached yet
        TextView bubble = pushAppBubble(6003, "邮件有图标", StartRunner.APPS[0], server.url() + "icons/bubble.png");
        assertNotNull("the bubble shows once its icon has downloaded", bubble);
    }

    /**
     * The server answers service 208 with bubble {@code id} on {@code app}'s icon (its own icon at {@code iconUrl}),
     * valid now, on Wi-Fi only; on Wi-Fi the desktop starts and is pushed. Gives the bubble once it shows, else null.
     */
    private TextView pushAppBubble(int id, String content, String[] app, String iconUrl) throws Exception {
        long now = System.currentTimeMillis();
        server.handle("optmsg", "getOptMsg", (req, ans) -> {
            OptMsgCommReq in = req.get("stReq");
            ArrayList<OptMsgCommInfo> list = new ArrayList<OptMsgCommInfo>();
            if (in.iServiceId == 208) {
                // Valid from one minute before the test's start to one hour after, so the message
                // is in force when the desktop asks.
                OptMsgCommInfo info = msg(id, content, app, WupUtils.encode(new IconMsgInfo(now - 60000L, now + 3600000L,
                        0, 1, 0, new ArrayList(), 0, 0, app[0], app[1])));
                info.sIconUrl = iconUrl;
                list.add(info);
            }
            ans.put("", 0);
            ans.put("stRsp", new OptMsgCommRsp(0, in.iServiceId, new OptMsgCommList(list.size(), list), "md5", null));
        });
        // Wi-Fi is registered and made the active network before startAndPush, so the desktop sees
        // it from its start.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        View root = startAndPush("app_icon_msg_ntf");
        TextView bubble = null;
        // Polls as in the test above, searching by this bubble's content text; it gives null if
        // the text never shows within 400 rounds.
        for (int i = 0; i < 400 && bubble == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            bubble = find(root, TextView.class, content);
        }
        return bubble;
    }

    /** A touch at the middle of the bell's part {@code id}, as the screen gives it. */
    private static void touch(View bell, int action, int id) {
        // The event's point is the centre of the part in screen coordinates, and it goes to the
        // bell itself, so the bell's own touch handling decides which part was hit. The event is
        // recycled after dispatch.
        int[] at = new int[2];
        View part = bell.findViewById(id);
        part.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                at[0] + part.getWidth() / 2f, at[1] + part.getHeight() / 2f, 0);
        bell.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The class of the last activity started, once the main thread has run. */
    private static String startedActivity() {
        // Idles first so starts posted by a click are recorded, then drains the queue and keeps
        // the last; an intent without a component gives null.
        ShadowLooper.idleMainLooper();
        String last = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i.getComponent() != null ? i.getComponent().getClassName() : null;
        }
        return last;
    }
}
