/*
 * Checks the "where am I" flow in two round trips, voice first and then navigation. The voice
 * answer asks for the position, and the app reads the last known GPS fix. That fix goes to the
 * navigation servant together with the parameter bytes from the first answer. The address in the
 * second answer is then listed in a YiyaMapLocationView. Permissions and the fix must be planted
 * before startAndAsk, because the position is read while the answer is handled.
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
public class YiyaMapLocationTest extends YiyaMapScenes {
    /**
     * "Where am I": the answer asks for the phone's position, which goes back with the answer's
     * parameters; the address the server finds for it is listed.
     */
    @Test
    public void myPositionGoesToTheServerAndItsAddressIsListed() throws Exception {
        // Opaque bytes the client has to return unchanged; they are compared after the round trip
        // to show they were echoed.
        byte[] param = "where-am-i".getBytes("UTF-8");
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> {
            // mapAnswer always leaves the last NavigationRsp field null, so vcRes is replaced with
            // one that carries param under sub command 0.
            YiyaRsp rsp = mapAnswer(49, 0, null);
            rsp.vcRes = PosterPreloader.toBytes(new NavigationRsp(0, "北京", "", 0, 0, null, param));
            ans.put("stRsp", rsp);
        });
        server.handle("yiya", "navigation", (UniPacket req, UniPacket ans) -> {
            // The second answer, sub command 2, carries the found address and its point at the
            // shared coordinates.
            YiyaRsp rsp = mapAnswer(49, 2, null);
            rsp.vcRes = PosterPreloader.toBytes(
                    new NavigationRsp(2, "北京", "北京市东城区东长安街", TIANANMEN_LAT, TIANANMEN_LNG, null, null));
            ans.put("stRsp", rsp);
        });
        // Grants both location permissions and, below, enables the GPS provider, before the
        // launcher starts, so the fix planted here is what the app can read.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // The constants are millionths of a degree, so dividing by 1E6 gives degrees: 39908716 /
        // 1E6 = 39.908716.
        here.setLatitude(TIANANMEN_LAT / 1E6);
        here.setLongitude(TIANANMEN_LNG / 1E6);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Launcher launcher = startAndAsk("我在哪");
        // Extra settling after startAndAsk leaves time for the second round trip, the position
        // request and its answer, to finish.
        settle(20);
        List<UniPacket> asked = server.requests("yiya", "navigation");
        // Exactly one navigation request, so the position went out once.
        assertEquals(1, asked.size());
        assertEquals("where-am-i", new String((byte[]) asked.get(0).get("vsParam"), "UTF-8"));
        // Only the presence of the location is checked, not its encoded coordinates.
        assertNotNull("the position is sent", asked.get(0).get("vcLocation"));

        YiyaMapLocationView places = find(top(launcher).getView(), YiyaMapLocationView.class);
        assertNotNull("the places are listed", places);
        ListView list = (ListView) places.findViewById(R.id.yiya_map_location_list);
        // The adapter builds row 0 directly, so the check does not depend on the ListView having
        // been laid out.
        View row = list.getAdapter().getView(0, null, list);
        // android.R.id.text1 must hold the address string the navigation answer sent.
        assertEquals("北京市东城区东长安街", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }
}
