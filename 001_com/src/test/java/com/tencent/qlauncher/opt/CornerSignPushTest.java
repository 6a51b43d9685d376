/*
 * Tests corner marks end to end. A local WUP server answers getOptMsg with one red-dot entry of 3
 * for com.example.mail. A pushed command makes the launcher fetch service 206, and the number ends
 * up in the app shortcut's pushMessage in the launcher database. The test then finds the icon,
 * opening its folder first if needed, taps it, and checks three things: the app starts, the
 * OptManager message for the package becomes clicked, and the stored mark is cleared. setUp and
 * tearDown wire the WUP server and the bound remote service for each test.
 */
package com.tencent.qlauncher.opt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TRom.CmdMsg;
import TRom.OptMsgCommInfo;
import TRom.OptMsgCommList;
import TRom.OptMsgCommReq;
import TRom.OptMsgCommRsp;
import TRom.RedDotDiffInfo;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.opt.mode.CornerSignMsg;
import com.tencent.remote.QubeRemoteManager;
import com.tencent.tms.remote.QubeRemoteService;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.wehome.component.opt.OptManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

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
 * A pushed "red_dot_ntf" makes the desktop fetch its corner-mark messages
 * (optmsg.getOptMsg, service 206) and the app's icon gets the server's number; a tap on the icon
 * clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class CornerSignPushTest {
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

    /**
     * Reads the mark of the first app shortcut row (itemType 0) for the package. It returns null
     * both when no row exists and when pushMessage is unset, so polling on null covers the row
     * appearing and the mark being written.
     */
    private static String mark(String pkg) {
        List<AppShortcutInfo> items = LauncherDataHelper.getInstance().queryItems(AppShortcutInfo.class,
                "itemType=? and packageName=?", new String[] {"0", pkg}, null);
        return items.isEmpty() ? null : items.get(0).pushMessage;
    }

    @Test
    public void aPushedCornerMarkShowsOnTheAppsIcon() throws Exception {
        // The server answers service 206 with one mark of 3 for the mail app.
        server.handle("optmsg", "getOptMsg", (req, ans) -> {
            // The same answer goes to every service id, echoing in.iServiceId. The later scan of
            // recorded requests is what proves service 206 was asked.
            OptMsgCommReq in = req.get("stReq");
            RedDotDiffInfo dot = new RedDotDiffInfo();
            dot.eElementType = 0;
            dot.sKey = "com.example.mail";
            dot.eType = 0;
            dot.iNumber = 3;
            // The red-dot record is WUP-encoded as the message's payload. Its key is the package
            // name and iNumber is the count to show.
            OptMsgCommInfo info = new OptMsgCommInfo("mark", "", "", 0, new ArrayList(), WupUtils.encode(dot),
                    4001, 0, 0, 0);
            ans.put("", 0);
            ans.put("stRsp", new OptMsgCommRsp(0, in.iServiceId,
                    new OptMsgCommList(1, new ArrayList(Arrays.asList(info))), "md5", null));
        });
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        // A fixed 40 rounds of 25 ms, about 1 s, give the first load time to write the desktop
        // rows before the push arrives, so the fetched mark has a row to attach to.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }

        CmdMsg cmd = new CmdMsg();
        cmd.sCmd = "red_dot_ntf";
        QubeRemoteManager.getInstance().forwardPushMessage(9, 3, PushCodec.encode(cmd), false);
        // Allows up to 160 rounds of 50 ms, about 8 s, for the fetch, the parse and the database
        // write.
        for (int i = 0; i < 160 && mark("com.example.mail") == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The 3 after the slash is the iNumber the server sent.
        assertEquals("will.show.opt.num/3", mark("com.example.mail"));
        boolean asked = false;
        // Every getOptMsg packet the server received is replayed. Using |= keeps asked true once
        // any packet was for 206, since other services may fetch as well.
        for (com.qq.jce.wup.UniPacket sent : server.requests("optmsg", "getOptMsg")) {
            asked |= sent.<OptMsgCommReq>get("stReq").iServiceId == 206;
        }
        assertTrue("the corner marks were asked for", asked);

        // A tap on the marked icon (in the folder of the first layout) starts the app, and the mark
        // goes with its click task: the stored mark is cleared and its message counted as clicked.
        Launcher launcher = controller.get();
        // Views are matched by tag; a shortcut icon's tag is its AppShortcutInfo.
        Predicate<Object> mail = t -> t instanceof AppShortcutInfo && "com.example.mail".equals(((AppShortcutInfo) t).packageName);
        View icon = find(launcher.getWorkspace(), mail);
        // A null here means the icon sits inside a folder. The folder view's tag is an
        // ItemCollection holding the shortcut; clicking it opens the folder, and the whole window
        // is searched for up to 40 rounds of 50 ms.
        if (icon == null) {
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // a tap counts 300 ms after the last
            assertTrue(find(launcher.getWorkspace(),
                    t -> t instanceof ItemCollection && ((ItemCollection) t).items.stream().anyMatch(mail)).performClick());
            for (int i = 0; i < 40 && icon == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                icon = find(launcher.getWindow().getDecorView(), mail);
            }
        }
        // performClick returns true only when a click listener ran, so this also proves the icon
        // is clickable.
        assertTrue(icon.performClick());
        assertEquals("com.example.mail", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        // The click marks the message as clicked later, so this polls up to 100 rounds of 50 ms.
        for (int i = 0; i < 100 && !clicked("com.example.mail"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(clicked("com.example.mail"));
        assertNull(mark("com.example.mail"));
    }

    private static boolean clicked(String pkg) {
        // Queries service 206's stored messages by key. get(0) requires at least one message for
        // the package to exist.
        List msgs = OptManager.getInstance().queryMsgs(206, "key=?", new String[] {pkg}, null);
        return ((CornerSignMsg) msgs.get(0)).isClicked();
    }

    /** The first view under v whose tag passes. */
    private static View find(View v, Predicate<Object> tag) {
        // Depth-first, testing a view before its children and the children in index order, so the
        // outermost, earliest match wins. The instanceof check in the loop condition ends the loop
        // at once for a view that is not a group.
        if (tag.test(v.getTag())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
