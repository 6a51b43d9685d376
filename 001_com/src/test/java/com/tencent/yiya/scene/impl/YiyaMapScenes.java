/*
 * Provides the environment and helpers that the map and movie scene tests share. setUp starts a
 * GBK-encoding WUP server and points the client at it through a system property. startAndAsk boots
 * the launcher, opens the assistant and speaks a sentence, and tearDown ends the activity and then
 * the server. Because the tests run on a paused looper, every wait on the UI or on server answers
 * goes through settle. Subclasses register their handlers on server before calling startAndAsk.
 */
package com.tencent.yiya.scene.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import TIRI.NaviBusOrDiveKeyRsp;
import TIRI.NaviBusOrDiveListRsp;
import TIRI.NaviPoiList;
import TIRI.NaviPointRsp;
import TIRI.NavigationRsp;
import TIRI.YiyaMeishiRsp;
import TIRI.YiyaMeishiShopInfo;
import TIRI.YiyaRsp;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.business.speech.ISpeechService;
import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.yiya.YiyaPanelFragment;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaConfigManager;
import com.tencent.yiya.view.YiyaFoodView;
import com.tencent.yiya.view.YiyaMapLocationView;
import com.tencent.yiya.view.YiyaMapPathSelectDialog;
import com.tencent.yiya.view.YiyaMapPathSelectFragment;
import com.tencent.yiya.view.YiyaMapPathView;
import com.tencent.yiya.view.YiyaSosoMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;

/**
 * The map scene tests' common part (each test is its own class, so each starts the program in its own
 * JVM). Map route: the answer to "how do I get to Tian'anmen" shows the route form; the bus
 * search asks the server for the candidate places, the picked start and end come back as points,
 * and the built-in map (no map app on the phone) gets the bus route from the map server.
 */
public abstract class YiyaMapScenes {
    /**
     * Coordinates are integers in millionths of a degree; divided by 1E6 they give degrees, so
     * 39908716 becomes 39.908716.
     */
    static final int XIZHIMEN_LAT = 39940000;
    static final int XIZHIMEN_LNG = 116350000;
    static final int TIANANMEN_LAT = 39908716;
    static final int TIANANMEN_LNG = 116397529;

    /**
     * Recreated in every setUp, so handlers and recorded requests never carry over between tests.
     */
    protected WupServer server;
    /**
     * Set by startAndAsk; it stays null when a test never starts the launcher, which tearDown
     * checks.
     */
    protected ActivityController<Launcher> controller;
    /**
     * Filled by route handlers in subclasses; concurrent, so handler writes are visible to the
     * test thread.
     */
    protected final List<String> routeQueries = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Mounted external storage is set before the launcher starts; startAndAsk sets it again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = WupServer.start(0).encoding("GBK");
        // The server's url becomes the QRomWupEnvironment.SERVER_PROPERTY system property;
        // tearDown clears it so that no later test sees a closed server.
        System.setProperty(QRomWupEnvironment.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        // The activity is taken down through pause, stop and destroy, in that order, before the
        // server closes.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
        System.clearProperty(QRomWupEnvironment.SERVER_PROPERTY);
    }

    /**
     * Each round runs everything due on the paused main looper, then sleeps 50 ms so background
     * work such as server replies can post more. A last idle runs whatever arrived during the
     * final sleep. settle(20) waits at least one second, and settle(0) idles only once.
     */
    protected static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search in child order that checks the view itself first and returns the first
     * match. It returns null when nothing matches, including when the root is null.
     */
    protected static <T extends View> T find(View view, Class<T> type) {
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

    /**
     * Builds the yiya answer the map scenes expect: resultType 21, the given op command, a prompt
     * text, and vcRes holding a NavigationRsp for city 北京 whose data field is naviData and whose
     * last field is null.
     */
    protected static YiyaRsp mapAnswer(int opCmd, int subCmd, byte[] naviData) {
        YiyaRsp rsp = new YiyaRsp();
        rsp.resultType = 21;
        rsp.iOpCMD = opCmd;
        rsp.sPrintStr = "请选择出行方式";
        rsp.vcRes = PosterPreloader.toBytes(new NavigationRsp(subCmd, "北京", "", 0, 0, naviData, null));
        return rsp;
    }

    /**
     * A mutable single-element list, because the Jce fields are typed as ArrayList.
     */
    protected static ArrayList<NaviPoiList> list(NaviPoiList poi) {
        ArrayList<NaviPoiList> list = new ArrayList<NaviPoiList>();
        list.add(poi);
        return list;
    }

    /**
     * The fragment currently in the launcher's fragment container, or null if there is none.
     */
    protected Fragment top(Launcher launcher) {
        return launcher.getFragmentManager().findFragmentById(R.id.launcher_fragment_container);
    }

    /** Starts the program, opens the assistant over the desktop and says the words. */
    protected Launcher startAndAsk(String words) throws Exception {
        YiyaConfigManager.setAutoRecordSwitch(false);
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup() takes the activity through create, start and resume; settle then lets the
        // startup work finish.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        settle(20);
        TouchToolsHelper.onFastLinkClicked(launcher, "fastlink_yiya");
        settle(10);
        // The fast link must have put YiyaPanelFragment on top, because ask clicks that fragment's
        // microphone button.
        assertTrue(top(launcher) instanceof YiyaPanelFragment);
        ask(launcher, words);
        return launcher;
    }

    protected void ask(Launcher launcher, String words) throws Exception {
        // The words are queued before the microphone click, so they are the speech result for that
        // click.
        ISpeechService.Stub.setNextResult(words);
        top(launcher).getView().findViewById(R.id.yiya_microphone_in_main).performClick();
        // settle(60), at least three seconds, for recognition, the voice request and the answer's
        // scene to appear.
        settle(60);
    }

}
