package com.tencent.yiya.scene.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TIRI.SetFunctionRsp;
import TIRI.YiyaRsp;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.yiya.data.PosterPreloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Setting scene: "turn WiFi on" switches it on and says so (and says it already is the second
 * time), "turn bluetooth on" switches bluetooth on, "airplane mode" opens its settings page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YiyaSettingSceneTest extends YiyaMapScenes {
    private final Map<String, YiyaRsp> answers = new HashMap<String, YiyaRsp>();

    private void answer(String words, int funcType, String texts) {
        YiyaRsp rsp = new YiyaRsp();
        rsp.resultType = 11;
        rsp.iOpCMD = 31;
        rsp.sPrintStr = texts;
        rsp.sReadStr = texts;
        rsp.vcRes = PosterPreloader.toBytes(new SetFunctionRsp(funcType, 1));
        answers.put(words, rsp);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void spokenSettingsSwitchWifiAndBluetoothAndOpenAirplaneMode() throws Exception {
        answer("打开WiFi", 5, "已为您打开WiFi|WiFi打开失败|WiFi打开失败|WiFi已经是打开的");
        answer("打开蓝牙", 3, "已为您打开蓝牙|蓝牙打开失败|蓝牙被禁止打开|蓝牙已经是打开的");
        answer("打开飞行模式", 9, "已为您打开飞行模式|飞行模式打开失败");
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> ans.put("stRsp", answers.get(req.get("sText"))));
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());

        Launcher launcher = startAndAsk("打开WiFi");
        assertTrue("WiFi is on", wifi.isWifiEnabled());
        assertTrue(shows(top(launcher).getView(), "已为您打开WiFi"));
        ask(launcher, "打开WiFi");
        assertTrue(shows(top(launcher).getView(), "WiFi已经是打开的"));

        ask(launcher, "打开蓝牙");
        assertTrue("bluetooth is on", BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(shows(top(launcher).getView(), "已为您打开蓝牙"));

        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // what the start opened
        }
        ask(launcher, "打开飞行模式");
        Intent page = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the airplane mode page is opened", page);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, page.getAction());
        assertTrue(shows(top(launcher).getView(), "正在为您打开系统设置"));
    }

    /** A bluetooth answer without an on/off code (0, the field's default) changes nothing and the assistant goes on. */
    @Test
    public void aBluetoothAnswerWithoutOnOrOffChangesNothing() throws Exception {
        answer("蓝牙", 3, "已为您打开蓝牙|蓝牙打开失败|蓝牙被禁止打开|蓝牙已经是打开的");
        answers.get("蓝牙").vcRes = PosterPreloader.toBytes(new SetFunctionRsp(3, 0));
        answer("打开蓝牙", 3, "已为您打开蓝牙|蓝牙打开失败|蓝牙被禁止打开|蓝牙已经是打开的");
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> ans.put("stRsp", answers.get(req.get("sText"))));

        Launcher launcher = startAndAsk("蓝牙");
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        ask(launcher, "打开蓝牙");
        assertTrue(shows(top(launcher).getView(), "已为您打开蓝牙"));
    }

    /** Where the system has no mobile data switch for apps (as here), "turn mobile data on" says it failed. */
    @Test
    public void mobileDataThatCannotBeSwitchedIsToldAsAFailure() throws Exception {
        answer("打开移动数据", 6, "已为您打开移动数据|移动数据打开失败|移动数据打开失败|移动数据已经是打开的");
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> ans.put("stRsp", answers.get(req.get("sText"))));

        Launcher launcher = startAndAsk("打开移动数据");
        assertTrue(shows(top(launcher).getView(), "移动数据打开失败"));
        assertFalse(shows(top(launcher).getView(), "已为您打开移动数据"));
    }
}
