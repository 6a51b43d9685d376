/*
 * Checks that a food or place search result leads to the built-in map only for an entry that has
 * its own address. askForShops installs a voice handler that answers any words with the given
 * search body, sets the map app choice, then asks through the base class's startAndAsk. The first
 * test expands a shop, taps its address and expects the map fragment centered on the shop. The
 * other two build a pair whose second entry lacks an oral address, open both in order, tap the
 * second's address row, and expect no map.
 */
package com.tencent.yiya.scene.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * Uses the server, settle, find, top and the Tiananmen coordinates from YiyaMapScenes; coordinates
 * are kept there in millionths of a degree.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YiyaFoodMapTest extends YiyaMapScenes {
    /**
     * Food search: the shops found are listed; a shop opens to its address, which, with no map app
     * on the phone, shows on the built-in map.
     */
    @Test
    public void aShopOfTheFoodSearchShowsOnTheMap() throws Exception {
        YiyaMeishiShopInfo shop = new YiyaMeishiShopInfo();
        shop.sSid = "s1";
        shop.sName = "四季民福烤鸭店";
        shop.sAddress = "北京市东城区南池子大街11号";
        shop.dGrade = 4.5;
        // Divided by 1E6 to give degrees; the map's center is later read back in millionths and
        // compared with the same constant.
        shop.dSosoLatitude = TIANANMEN_LAT / 1E6;
        shop.dSosoLongitude = TIANANMEN_LNG / 1E6;
        shop.vecPhones = new ArrayList<String>();
        shop.vecPhones.add("010-65252666");
        shop.vecCuisines = new ArrayList<>();
        YiyaMeishiRsp meishi = new YiyaMeishiRsp();
        meishi.iDataFromType = 1;
        meishi.vecShopInfo = new ArrayList<YiyaMeishiShopInfo>();
        meishi.vecShopInfo.add(shop);

        Launcher launcher = askForShops("附近有什么好吃的", meishi);
        YiyaFoodView shops = find(top(launcher).getView(), YiyaFoodView.class);
        assertNotNull("the shops are listed", shops);
        ListView list = (ListView) shops.findViewById(R.id.yiya_food_list);
        assertEquals(1, list.getAdapter().getCount());
        // A row built from the adapter; clicking its group header expands it so the address row
        // can be used.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.yiya_food_group).performClick();
        settle(5);

        View address = row.findViewById(R.id.yiya_food_listchild_addr);
        // endsWith because the address text may carry a prefix before the shop's address.
        assertTrue(((TextView) row.findViewById(R.id.yiya_food_listchild_addr_info)).getText().toString()
                .endsWith("北京市东城区南池子大街11号"));
        address.performClick();
        settle(10);
        Fragment map = top(launcher);
        assertTrue(map instanceof YiyaSosoMapFragment);
        MapView mapView = (MapView) map.getView().findViewById(R.id.mapView);
        assertEquals("the map shows the shop", TIANANMEN_LAT, mapView.getMapCenter().getLatitudeE6());
    }

    /** A shop with no oral address, opened after another shop, opens no map of that other shop. */
    @Test
    public void aShopWithoutOralAddressOpensNoMapOfTheShopBefore() throws Exception {
        Launcher launcher = openSecondOfTwoWithoutOralAddress("s1", "附近有什么好吃的");
        assertFalse(top(launcher) instanceof YiyaSosoMapFragment);
    }

    /**
     * Place search: the second place has no spoken address, so its address row, opened after the
     * first place's, is not tappable and opens no map (before, it opened the first place's).
     */
    @Test
    public void aPlaceWithoutSpokenAddressOpensNoMap() throws Exception {
        Launcher launcher = openSecondOfTwoWithoutOralAddress("poi", "附近的地点");
        assertFalse("no map opens", top(launcher) instanceof YiyaSosoMapFragment);
    }

    /**
     * Lists two shops (sid "poi": places) of which the second has no oral address, opens the first,
     * then the second, and taps the second's address row.
     */
    private Launcher openSecondOfTwoWithoutOralAddress(String sid, String question) throws Exception {
        YiyaMeishiRsp meishi = new YiyaMeishiRsp();
        meishi.vecShopInfo = new ArrayList<YiyaMeishiShopInfo>();
        // The first pass finds the list empty, so only the first shop gets an oral address; the
        // second gets null.
        for (String name : new String[] {"四季民福烤鸭店", "全聚德"}) {
            YiyaMeishiShopInfo shop = new YiyaMeishiShopInfo();
            shop.sSid = sid;
            shop.sName = name;
            shop.sOralAddr = meishi.vecShopInfo.isEmpty() ? "南池子大街" : null;
            shop.dSosoLatitude = TIANANMEN_LAT / 1E6;
            shop.dSosoLongitude = TIANANMEN_LNG / 1E6;
            shop.vecPhones = new ArrayList<String>();
            shop.vecCuisines = new ArrayList<>();
            meishi.vecShopInfo.add(shop);
        }

        Launcher launcher = askForShops(question, meishi);
        ListView list = (ListView) find(top(launcher).getView(), YiyaFoodView.class).findViewById(R.id.yiya_food_list);
        // The first entry is opened before the second, so any address left over from it would be
        // the one a stray map shows.
        list.getAdapter().getView(0, null, list).findViewById(R.id.yiya_food_group).performClick();
        View second = list.getAdapter().getView(1, null, list);
        second.findViewById(R.id.yiya_food_group).performClick();
        settle(5);
        // Place results use the place address row; shop results use the food address row.
        second.findViewById("poi".equals(sid) ? R.id.yiya_poi_listchild_addr : R.id.yiya_food_listchild_addr).performClick();
        settle(10);
        return launcher;
    }

    /** Answers the search with these shops, with no map app chosen, and asks it. */
    private Launcher askForShops(String question, YiyaMeishiRsp meishi) throws Exception {
        // Answers every request with the same body, whatever the words.
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> {
            YiyaRsp rsp = new YiyaRsp();
            rsp.resultType = 13;
            rsp.iOpCMD = 33;
            rsp.sPrintStr = "为你找到附近的美食";
            rsp.vcRes = PosterPreloader.toBytes(meishi);
            ans.put("stRsp", rsp);
        });
        // Set before asking, so the map app choice is in place for the whole scene.
        LauncherApp.getInstance().getYiyaConfigManager().setMapAppId(0);
        return startAndAsk(question);
    }
}
