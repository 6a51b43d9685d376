/*
 * Checks the map app chooser for a place answer. With one map app installed and map app id 0, a
 * "where is" question opens a dialog listing that app. Picking it launches the app at the place
 * and stores id 1 in YiyaConfigManager. A second identical question on the same launcher then
 * launches the app directly. The stored id is the only state carried from the first ask to the
 * second.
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
public class YiyaMapPlaceTest extends YiyaMapScenes {
    /**
     * A place to go to, with a map app on the phone and none chosen yet: the user picks the map
     * app, which shows the place; the pick is kept, so the next place opens there at once.
     */
    @Test
    public void aPlaceOpensInTheMapAppTheUserPicked() throws Exception {
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> {
            // A single point of interest with uid d1 at the shared coordinates, sent under sub
            // command 4 wrapped in a NaviPointRsp.
            NaviPoiList place = new NaviPoiList("天安门", "北京市东城区", "d1", TIANANMEN_LAT, TIANANMEN_LNG);
            ans.put("stRsp", mapAnswer(49, 4, PosterPreloader.toBytes(new NaviPointRsp(list(place)))));
        });
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baiduMap);
        // Id 0 leaves no app chosen; the assertion after the pick shows that it becomes 1.
        LauncherApp.getInstance().getYiyaConfigManager().setMapAppId(0);

        Launcher launcher = startAndAsk("天安门在哪");
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull("the map apps are offered", chooser);
        ListView apps = find(chooser.getWindow().getDecorView(), ListView.class);
        // One row, because exactly one map app package is installed.
        assertEquals(1, apps.getAdapter().getCount());
        // performItemClick fires the list's item listener for position 0, with the row built by
        // the adapter.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent shown = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", shown.getPackage());
        // Micro-degrees become degrees in the intent: 39908716 and 116397529 appear as
        // 39.908716,116.397529.
        assertTrue(shown.getDataString(), shown.getDataString().contains("location=39.908716,116.397529"));
        assertEquals(1, LauncherApp.getInstance().getYiyaConfigManager().getMapAppId());

        // Resetting clears the last recorded dialog, so a null below can only mean that no new
        // dialog opened.
        ShadowDialog.reset();
        ask(launcher, "天安门在哪");
        assertNull("no second choice", ShadowDialog.getLatestDialog());
        // The second launch goes to the same package with no pick in between.
        assertEquals("com.baidu.BaiduMap", Shadows.shadowOf(launcher).getNextStartedActivity().getPackage());
    }
}
