/*
 * Checks that an operation message served by a local WUP server is stored by the launcher and
 * shown once the Wi-Fi access point changes. setUp starts the server and points the
 * qrom.wup.server property at its url. It also registers a created QubeRemoteService's binder, so
 * the launcher's binds reach a live service in the same process. The test registers the getOptMsg
 * handler before building the Launcher and waits until EventOptManager holds a message under key
 * 2. It then simulates two Wi-Fi connections with different BSSIDs and checks the show-time store
 * under that same key. tearDown destroys the activity, closes the server and clears the property.
 */
package com.tencent.qlauncher.event.opt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TRom.MsgCommCond;
import TRom.OptMsgAction;
import TRom.OptMsgCommInfo;
import TRom.OptMsgCommList;
import TRom.OptMsgCommReq;
import TRom.OptMsgCommRsp;
import TRom.YunYingPopMsg;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.event.opt.msgstore.ShowTimeStore;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.tms.remote.QubeRemoteService;
import com.tencent.tms.remote.wup.util.WupUtils;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.wup.WupServer;

/**
 * An event the server sends (optmsg.getOptMsg, service 214), valid for the hour
 * around now, fires when its moment comes (the phone moves to another Wi-Fi access point).
 */
@RunWith(RobolectricTestRunner.class)
public class WifiEventTest {
    private WupServer server;
    private ActivityController<Launcher> controller;

    @Before
    public void setUp() throws Exception {
        server = WupServer.start(0);
        // Set before any activity is built, so the launcher starts with this server's address.
        System.setProperty("qrom.wup.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, QubeRemoteService.class);
        // Robolectric binds no service by itself; registering this binder for the component makes
        // a bindService for QubeRemoteService connect to the created instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class, bind).create().get().onBind(bind));
    }

    @After
    public void tearDown() {
        // controller stays null if a test fails before the launcher is built; the guard keeps
        // tearDown from replacing that failure with a NullPointerException.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
        // Cleared so the next test's setUp starts from no address and sets its own server's url.
        System.clearProperty("qrom.wup.server");
    }

    /**
     * Simulates joining Wi-Fi at the given access point: the active network becomes a connected
     * Wi-Fi network, WifiManager reports the BSSID, and a connectivity broadcast tells receivers
     * to read both.
     */
    private static void onWifi(Application app, String bssid) throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Twenty rounds of idling the main looper with 25 ms sleeps, about half a second in all,
        // let work posted back to the main thread run.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        Thread.sleep(1100); // the receiver drops a change that comes within a second of the last
    }

    @Test
    public void aWifiEventFiresWhenTheAccessPointChanges() throws Exception {
        // Taken before the handler is registered, so the message's window surely covers the moment
        // it is checked, and the final assertion can demand a show time at or after it.
        final long now = System.currentTimeMillis();
        server.handle("optmsg", "getOptMsg", (req, ans) -> {
            OptMsgCommReq in = req.get("stReq");
            ArrayList infos = new ArrayList();
            // Only a request for service 214 gets the message; any other service id gets an empty
            // list with the same success code.
            if (in.iServiceId == 214) {
                MsgCommCond cond = new MsgCommCond();
                // 3600000 ms is one hour, so the window runs from an hour before now to an hour
                // after.
                cond.lBegTime = now - 3600000L;
                cond.lEndTime = now + 3600000L;
                cond.iThemeFlag = 1; // any theme but this one
                cond.iThemeID = -99;
                OptMsgAction action = new OptMsgAction();
                action.iActionId = 1;
                action.eActionType = 1;
                action.sPackage = "com.example.wifi";
                action.sTitle = "换了热点";
                action.sContent = "装个 WiFi 助手";
                action.sBtnText = "下载";
                // The pop-up condition travels WUP-encoded inside the info, as a YunYingPopMsg
                // with key 2. That key is the one passed to getAvailableMsg and getLastShownTime
                // below.
                infos.add(new OptMsgCommInfo("event", "", "", 0, new ArrayList(Arrays.asList(action)),
                        WupUtils.encode(new YunYingPopMsg(2, cond)), 5001, 0, 0, 0));
            }
            // The empty-name value 0 is the call's return code; stRsp carries the list, preceded
            // by its size.
            ans.put("", 0);
            ans.put("stRsp", new OptMsgCommRsp(0, in.iServiceId, new OptMsgCommList(infos.size(), infos), "md5", null));
        });
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(Launcher.class).setup();
        // Polls up to 80 times at 50 ms, about four seconds, ending early once the message is
        // stored; it never fails by itself, so a missing message shows up only at the final
        // assertion.
        for (int i = 0; i < 80 && EventOptManager.getInstance().getAvailableMsg(2) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Two different BSSIDs: the first gives a starting access point, the second a change; the
        // one-second sleep inside onWifi keeps the second from arriving too soon after the first.
        onWifi(app, "00:11:22:33:44:55");
        onWifi(app, "66:77:88:99:aa:bb");
        // A show time at or after now proves the event was shown during this test, not left over
        // from before.
        assertTrue("the event fired", ShowTimeStore.getLastShownTime(2) >= now);
    }
}
