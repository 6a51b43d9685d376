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
 * Job 2, map route: the answer to "how do I get to Tian'anmen" shows the route form; the bus
 * search asks the server for the candidate places, the picked start and end come back as points,
 * and the built-in map (no map app on the phone) gets the bus route from the map server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YiyaMapSceneTest {
    private static final int XIZHIMEN_LAT = 39940000;
    private static final int XIZHIMEN_LNG = 116350000;
    private static final int TIANANMEN_LAT = 39908716;
    private static final int TIANANMEN_LNG = 116397529;

    private WupServer server;
    private ActivityController<Launcher> controller;
    private final List<String> routeQueries = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = WupServer.start(0).encoding("GBK");
        System.setProperty(QRomWupEnvironment.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
        System.clearProperty(QRomWupEnvironment.SERVER_PROPERTY);
    }

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private static <T extends View> T find(View view, Class<T> type) {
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

    private static YiyaRsp mapAnswer(int opCmd, int subCmd, byte[] naviData) {
        YiyaRsp rsp = new YiyaRsp();
        rsp.resultType = 21;
        rsp.iOpCMD = opCmd;
        rsp.sPrintStr = "请选择出行方式";
        rsp.vcRes = PosterPreloader.toBytes(new NavigationRsp(subCmd, "北京", "", 0, 0, naviData, null));
        return rsp;
    }

    private static ArrayList<NaviPoiList> list(NaviPoiList poi) {
        ArrayList<NaviPoiList> list = new ArrayList<NaviPoiList>();
        list.add(poi);
        return list;
    }

    private Fragment top(Launcher launcher) {
        return launcher.getFragmentManager().findFragmentById(R.id.launcher_fragment_container);
    }

    /** Starts the program, opens the assistant over the desktop and says the words. */
    private Launcher startAndAsk(String words) throws Exception {
        YiyaConfigManager.setAutoRecordSwitch(false);
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        settle(20);
        TouchToolsHelper.onFastLinkClicked(launcher, "fastlink_yiya");
        settle(10);
        assertTrue(top(launcher) instanceof YiyaPanelFragment);
        ask(launcher, words);
        return launcher;
    }

    private void ask(Launcher launcher, String words) throws Exception {
        ISpeechService.Stub.setNextResult(words);
        top(launcher).getView().findViewById(R.id.yiya_microphone_in_main).performClick();
        settle(60);
    }

    @Test
    public void aRouteAnswerShowsTheFormAndTheBusRouteComesFromTheMapServer() throws Exception {
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> ans.put("stRsp", mapAnswer(50, 2,
                PosterPreloader.toBytes(new NaviBusOrDiveKeyRsp("", "天安门", false, false, false)))));
        server.handle("yiya", "navigation", (UniPacket req, UniPacket ans) -> {
            // answered as a network would, after the page that waits for it has opened
            try {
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
            routeQueries.add(query);
            if (!query.contains("type=bus")) {
                return "{}".getBytes("UTF-8"); // no driving route between them
            }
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
        assertEquals("我的位置", ((EditText) form.findViewById(R.id.startPointEdit)).getText().toString());
        assertEquals("天安门", ((EditText) form.findViewById(R.id.endPointEdit)).getText().toString());

        // Bus: no map app on the phone, so the candidates are asked for and listed.
        form.findViewById(R.id.bus_search_btn).performClick();
        settle(40);
        UniPacket ask = server.requests("yiya", "navigation").get(0);
        assertEquals(50, ((Integer) ask.get("iType")).intValue());
        assertEquals("天安门", ask.get("sDest"));
        assertTrue(top(launcher) instanceof YiyaMapPathSelectFragment);
        ListView candidates = (ListView) top(launcher).getView().findViewById(R.id.map_path_select_listview);
        candidates.performItemClick(candidates.getAdapter().getView(0, null, candidates), 0, 0);
        settle(5);
        candidates.performItemClick(candidates.getAdapter().getView(0, null, candidates), 0, 0);
        settle(60);

        // The picked places go back; the built-in map opens and asks the map server for the route.
        UniPacket picked = server.requests("yiya", "navigation").get(1);
        assertEquals("s1", picked.get("sStartUid"));
        assertEquals("d1", picked.get("sDestUid"));
        assertTrue(top(launcher) instanceof YiyaSosoMapFragment);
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
        assertTrue(String.valueOf(lines.getAdapter().getItem(0)).startsWith("地铁2号线"));

        // Driving: the map server knows no such route, and the map says so.
        launcher.popFragment();
        settle(5);
        map.findViewById(R.id.mapDriveBtn).performClick();
        settle(40);
        assertEquals(2, routeQueries.size());
        assertTrue(routeQueries.get(1).contains("type=drive"));
        assertEquals("没有找到路线", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A place to go to, with a map app on the phone and none chosen yet: the user picks the map
     * app, which shows the place; the pick is kept, so the next place opens there at once.
     */
    @Test
    public void aPlaceOpensInTheMapAppTheUserPicked() throws Exception {
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> {
            NaviPoiList place = new NaviPoiList("天安门", "北京市东城区", "d1", TIANANMEN_LAT, TIANANMEN_LNG);
            ans.put("stRsp", mapAnswer(49, 4, PosterPreloader.toBytes(new NaviPointRsp(list(place)))));
        });
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baiduMap);
        LauncherApp.getInstance().getYiyaConfigManager().setMapAppId(0);

        Launcher launcher = startAndAsk("天安门在哪");
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull("the map apps are offered", chooser);
        ListView apps = find(chooser.getWindow().getDecorView(), ListView.class);
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent shown = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", shown.getPackage());
        assertTrue(shown.getDataString(), shown.getDataString().contains("location=39.908716,116.397529"));
        assertEquals(1, LauncherApp.getInstance().getYiyaConfigManager().getMapAppId());

        ShadowDialog.reset();
        ask(launcher, "天安门在哪");
        assertNull("no second choice", ShadowDialog.getLatestDialog());
        assertEquals("com.baidu.BaiduMap", Shadows.shadowOf(launcher).getNextStartedActivity().getPackage());
    }

    /**
     * Food search: the shops found are listed; a shop opens to its address, which, with no map app
     * on the phone, shows on the built-in map.
     */
    @Test
    public void aShopOfTheFoodSearchShowsOnTheMap() throws Exception {
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> {
            YiyaMeishiShopInfo shop = new YiyaMeishiShopInfo();
            shop.sSid = "s1";
            shop.sName = "四季民福烤鸭店";
            shop.sAddress = "北京市东城区南池子大街11号";
            shop.dGrade = 4.5;
            shop.dSosoLatitude = TIANANMEN_LAT / 1E6;
            shop.dSosoLongitude = TIANANMEN_LNG / 1E6;
            shop.vecPhones = new ArrayList<String>();
            shop.vecPhones.add("010-65252666");
            shop.vecCuisines = new ArrayList<>();
            YiyaMeishiRsp meishi = new YiyaMeishiRsp();
            meishi.iDataFromType = 1;
            meishi.vecShopInfo = new ArrayList<YiyaMeishiShopInfo>();
            meishi.vecShopInfo.add(shop);
            YiyaRsp rsp = new YiyaRsp();
            rsp.resultType = 13;
            rsp.iOpCMD = 33;
            rsp.sPrintStr = "为你找到附近的美食";
            rsp.vcRes = PosterPreloader.toBytes(meishi);
            ans.put("stRsp", rsp);
        });
        LauncherApp.getInstance().getYiyaConfigManager().setMapAppId(0);

        Launcher launcher = startAndAsk("附近有什么好吃的");
        YiyaFoodView shops = find(top(launcher).getView(), YiyaFoodView.class);
        assertNotNull("the shops are listed", shops);
        ListView list = (ListView) shops.findViewById(R.id.yiya_food_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.yiya_food_group).performClick();
        settle(5);

        View address = row.findViewById(R.id.yiya_food_listchild_addr);
        assertTrue(((TextView) row.findViewById(R.id.yiya_food_listchild_addr_info)).getText().toString()
                .endsWith("北京市东城区南池子大街11号"));
        address.performClick();
        settle(10);
        Fragment map = top(launcher);
        assertTrue(map instanceof YiyaSosoMapFragment);
        MapView mapView = (MapView) map.getView().findViewById(R.id.mapView);
        assertEquals("the map shows the shop", TIANANMEN_LAT, mapView.getMapCenter().getLatitudeE6());
    }

    /**
     * "Where am I": the answer asks for the phone's position, which goes back with the answer's
     * parameters; the address the server finds for it is listed.
     */
    @Test
    public void myPositionGoesToTheServerAndItsAddressIsListed() throws Exception {
        byte[] param = "where-am-i".getBytes("UTF-8");
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> {
            YiyaRsp rsp = mapAnswer(49, 0, null);
            rsp.vcRes = PosterPreloader.toBytes(new NavigationRsp(0, "北京", "", 0, 0, null, param));
            ans.put("stRsp", rsp);
        });
        server.handle("yiya", "navigation", (UniPacket req, UniPacket ans) -> {
            YiyaRsp rsp = mapAnswer(49, 2, null);
            rsp.vcRes = PosterPreloader.toBytes(
                    new NavigationRsp(2, "北京", "北京市东城区东长安街", TIANANMEN_LAT, TIANANMEN_LNG, null, null));
            ans.put("stRsp", rsp);
        });
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(TIANANMEN_LAT / 1E6);
        here.setLongitude(TIANANMEN_LNG / 1E6);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Launcher launcher = startAndAsk("我在哪");
        settle(20);
        List<UniPacket> asked = server.requests("yiya", "navigation");
        assertEquals(1, asked.size());
        assertEquals("where-am-i", new String((byte[]) asked.get(0).get("vsParam"), "UTF-8"));
        assertNotNull("the position is sent", asked.get(0).get("vcLocation"));

        YiyaMapLocationView places = find(top(launcher).getView(), YiyaMapLocationView.class);
        assertNotNull("the places are listed", places);
        ListView list = (ListView) places.findViewById(R.id.yiya_map_location_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("北京市东城区东长安街", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }

    /**
     * With a chosen map app, the bus search finds the destination's point on the map server and
     * hands the route to that app.
     */
    @Test
    public void aBusRouteOpensInTheChosenMapApp() throws Exception {
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> ans.put("stRsp", mapAnswer(50, 2,
                PosterPreloader.toBytes(new NaviBusOrDiveKeyRsp("", "天安门", false, false, false)))));
        List<String> geocoded = new CopyOnWriteArrayList<String>();
        server.route("/mapsdk/geocode", (method, query, body) -> {
            geocoded.add(java.net.URLDecoder.decode(query, "UTF-8"));
            return ("{\"name\":\"天安门\",\"city\":\"北京\",\"point\":{\"lat\":" + TIANANMEN_LAT
                    + ",\"lng\":" + TIANANMEN_LNG + "}}").getBytes("UTF-8");
        });
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baiduMap);
        LauncherApp.getInstance().getYiyaConfigManager().setMapAppId(1);

        Launcher launcher = startAndAsk("去天安门怎么走");
        YiyaMapPathView form = find(top(launcher).getView(), YiyaMapPathView.class);
        form.findViewById(R.id.bus_search_btn).performClick();
        settle(20);

        assertEquals("address=天安门", geocoded.get(0));
        Intent route = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        assertTrue(route.getDataString(), route.getDataString().contains("destination=latlng:39.908716,116.397529")
                && route.getDataString().contains("mode=transit"));
        assertTrue("no candidates asked for", server.requests("yiya", "navigation").isEmpty());
    }
}
