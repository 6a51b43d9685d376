/*
 * Checks that when a map app is both installed and chosen in the config, a spoken route question
 * followed by a bus search works without the yiya navigation servant. The destination is geocoded
 * through the map server's /mapsdk/geocode route, and that app is launched with a transit route.
 * The server, setup and helpers come from YiyaMapScenes. Handlers and the installed package must
 * be in place before startAndAsk, because the spoken question is answered during that call.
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

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YiyaMapAppRouteTest extends YiyaMapScenes {
    /**
     * With a chosen map app, the bus search finds the destination's point on the map server and
     * hands the route to that app.
     */
    @Test
    public void aBusRouteOpensInTheChosenMapApp() throws Exception {
        // The voice answer uses op 50 and sub command 2, with a NaviBusOrDiveKeyRsp naming only
        // the destination, which puts the route form on screen.
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> ans.put("stRsp", mapAnswer(50, 2,
                PosterPreloader.toBytes(new NaviBusOrDiveKeyRsp("", "天安门", false, false, false)))));
        // A concurrent list, so additions made inside the handler are visible to the test
        // whichever thread the server runs the handler on.
        List<String> geocoded = new CopyOnWriteArrayList<String>();
        server.route("/mapsdk/geocode", (method, query, body) -> {
            // The query is stored URL-decoded, so the assertion below can compare readable text
            // instead of the percent-encoded destination name.
            geocoded.add(java.net.URLDecoder.decode(query, "UTF-8"));
            // The reply places the destination at the shared constants in millionths of a degree;
            // 39908716 and 116397529 must reach the intent as 39.908716 and 116.397529.
            return ("{\"name\":\"天安门\",\"city\":\"北京\",\"point\":{\"lat\":" + TIANANMEN_LAT
                    + ",\"lng\":" + TIANANMEN_LNG + "}}").getBytes("UTF-8");
        });
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        // Registering the package makes the app look installed; map app id 1 is the id the chooser
        // stores after a pick in YiyaMapPlaceTest, so here the app is already chosen.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baiduMap);
        LauncherApp.getInstance().getYiyaConfigManager().setMapAppId(1);

        Launcher launcher = startAndAsk("去天安门怎么走");
        YiyaMapPathView form = find(top(launcher).getView(), YiyaMapPathView.class);
        form.findViewById(R.id.bus_search_btn).performClick();
        // At least twenty 50 ms pauses, about a second, for the geocode round trip and the
        // activity start to reach the paused main looper.
        settle(20);

        assertEquals("address=天安门", geocoded.get(0));
        // getNextStartedActivity returns the oldest intent the launcher started and not yet taken,
        // or null, so a missing launch fails on route.getPackage().
        Intent route = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        assertTrue(route.getDataString(), route.getDataString().contains("destination=latlng:39.908716,116.397529")
                && route.getDataString().contains("mode=transit"));
        // An empty request list shows the route came from geocoding alone and the candidate lookup
        // was skipped.
        assertTrue("no candidates asked for", server.requests("yiya", "navigation").isEmpty());
    }
}
