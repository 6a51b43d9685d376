/*
 * Drives the route form end to end against the WUP server and the map server's routes. The bus
 * search first gets candidate places under sub command 5, and two picks send back uids that return
 * points under sub command 4. The built-in map then asks /mapsdk/route for a bus route, and its
 * route button lists the lines. A drive search answered with an empty object ends in a toast. A
 * second test checks that the train and plane buttons are enabled again shortly after a tap. Every
 * step waits with settle, because the looper is paused and answers arrive from the server.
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
import java.util.concurrent.TimeUnit;

import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YiyaMapRouteTest extends YiyaMapScenes {
    /**
     * The whole bus-then-drive journey is one test, because each step depends on the fragment
     * stack the previous step left.
     */
    @Test
    public void aRouteAnswerShowsTheFormAndTheBusRouteComesFromTheMapServer() throws Exception {
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> ans.put("stRsp", mapAnswer(50, 2,
                PosterPreloader.toBytes(new NaviBusOrDiveKeyRsp("", "天安门", false, false, false)))));
        server.handle("yiya", "navigation", (UniPacket req, UniPacket ans) -> {
            // answered as a network would, after the page that waits for it has opened
            try {
                // A half-second delay; the settle(40) after the bus click, at least two seconds,
                // covers it.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            NaviPoiList start = new NaviPoiList("西直门", "北京市西城区", "s1", XIZHIMEN_LAT, XIZHIMEN_LNG);
            NaviPoiList dest = new NaviPoiList("天安门", "北京市东城区", "d1", TIANANMEN_LAT, TIANANMEN_LNG);
            // the candidates for the typed names; then, for the picked uids, the two points
            int subCmd = req.get("sStartUid") == null ? 5 : 4;
            ans.put("stRsp", mapAnswer(50, subCmd, PosterPreloader.toBytes(new NaviBusOrDiveListRsp(list(start), list(dest)))));
        });
        server.route("/mapsdk/route", (method, query, body) -> {
            // Every route query is recorded in order; the test expects one for bus and then a
            // second for drive.
            routeQueries.add(query);
            if (!query.contains("type=bus")) {
                return "{}".getBytes("UTF-8"); // no driving route between them
            }
            // One bus route, with time 25 and distance 5200, two nodes from Xizhimen to
            // Tian'anmen, and segments that index those nodes: the subway segment runs from node 0
            // to node 1.
            String json = "{\"routes\":[{\"time\":25,\"distance\":5200,"
                    + "\"nodes\":[{\"lat\":" + XIZHIMEN_LAT + ",\"lng\":" + XIZHIMEN_LNG + "},"
                    + "{\"lat\":" + TIANANMEN_LAT + ",\"lng\":" + TIANANMEN_LNG + "}],"
                    + "\"segments\":[{\"type\":2,\"name\":\"地铁2号线\",\"stations\":6,\"on\":\"西直门\",\"off\":\"前门\",\"start\":0,\"end\":1},"
                    + "{\"type\":3,\"start\":1,\"end\":1}]}]}";
            return json.getBytes("UTF-8");
        });
        Launcher launcher = startAndAsk("去天安门怎么走");
        Fragment panel = top(launcher);

        // The answer's scene shows the route form: from my location to the destination.
        YiyaMapPathView form = find(panel.getView(), YiyaMapPathView.class);
        assertNotNull("the route form is shown", form);
        // The start field defaults to the user's own position, and the end field to the
        // destination the voice answer named.
        assertEquals("我的位置", ((EditText) form.findViewById(R.id.startPointEdit)).getText().toString());
        assertEquals("天安门", ((EditText) form.findViewById(R.id.endPointEdit)).getText().toString());

        // Bus: no map app on the phone, so the candidates are asked for and listed.
        form.findViewById(R.id.bus_search_btn).performClick();
        settle(40);
        UniPacket ask = server.requests("yiya", "navigation").get(0);
        // The candidate request carries op 50 and the destination text as it is typed.
        assertEquals(50, ((Integer) ask.get("iType")).intValue());
        assertEquals("天安门", ask.get("sDest"));
        // The candidates page must be the top fragment before anything is picked from its list.
        assertTrue(top(launcher) instanceof YiyaMapPathSelectFragment);
        ListView candidates = (ListView) top(launcher).getView().findViewById(R.id.map_path_select_listview);
        // Two picks of row 0 with a pause between; the later request holds both s1 and d1, one
        // from each list.
        candidates.performItemClick(candidates.getAdapter().getView(0, null, candidates), 0, 0);
        settle(5);
        candidates.performItemClick(candidates.getAdapter().getView(0, null, candidates), 0, 0);
        settle(60);

        // The picked places go back; the built-in map opens and asks the map server for the route.
        UniPacket picked = server.requests("yiya", "navigation").get(1);
        assertEquals("s1", picked.get("sStartUid"));
        assertEquals("d1", picked.get("sDestUid"));
        assertTrue(top(launcher) instanceof YiyaSosoMapFragment);
        // Only one query, so the bus route is fetched once when the map opens.
        assertEquals(1, routeQueries.size());
        assertTrue(routeQueries.get(0), routeQueries.get(0).contains("type=bus")
                && routeQueries.get(0).contains("from=" + XIZHIMEN_LAT + "%2C" + XIZHIMEN_LNG));
        View map = top(launcher).getView();
        assertTrue("bus is the chosen route type", map.findViewById(R.id.mapBusBtn).isSelected());

        // The route's lines are listed from the map's route button.
        map.findViewById(R.id.mapSearchPath).performClick();
        settle(10);
        assertTrue(top(launcher) instanceof YiyaMapPathSelectDialog);
        ListView lines = find(top(launcher).getView(), ListView.class);
        // The first entry must start with the subway segment's name from the route JSON.
        assertTrue(String.valueOf(lines.getAdapter().getItem(0)).startsWith("地铁2号线"));

        // Driving: the map server knows no such route, and the map says so.
        launcher.popFragment();
        settle(5);
        map.findViewById(R.id.mapDriveBtn).performClick();
        settle(40);
        // The drive query is the second one recorded, and it is answered with {}, which holds no
        // route.
        assertEquals(2, routeQueries.size());
        assertTrue(routeQueries.get(1).contains("type=drive"));
        // After the empty reply, the latest toast must carry the no-route text.
        assertEquals("没有找到路线", ShadowToast.getTextOfLatestToast());
    }

    /** A route to another city: after a tap, the train and plane buttons come back with the others. */
    @Test
    public void theTrainAndPlaneButtonsComeBackAfterATap() throws Exception {
        // The three booleans are all true here, against all false in the first test, and the form
        // is expected to offer the train and plane buttons.
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> ans.put("stRsp", mapAnswer(50, 2,
                PosterPreloader.toBytes(new NaviBusOrDiveKeyRsp("", "上海", true, true, true)))));
        Launcher launcher = startAndAsk("去上海怎么走");
        YiyaMapPathView form = find(top(launcher).getView(), YiyaMapPathView.class);
        // The destination is cleared first, so the train tap is made with an empty end point.
        form.findViewById(R.id.endpoint_clear_btn).performClick();
        form.findViewById(R.id.train_search_btn).performClick();
        // Advances the paused main looper's clock by five seconds and runs what was posted within
        // that time, so a delayed re-enable has already run before the checks.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(form.findViewById(R.id.train_search_btn).isEnabled());
        assertTrue(form.findViewById(R.id.plane_search_btn).isEnabled());
    }
}
