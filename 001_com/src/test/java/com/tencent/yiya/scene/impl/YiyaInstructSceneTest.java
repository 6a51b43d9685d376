/*
 * Checks spoken commands through the instruct scene: the music volume goes to its maximum, the
 * phone settings page opens, the desktop lock flag is set, and the desktop's own settings page
 * opens. answer builds one response per phrase into a local map, and a single server handler
 * returns the entry that matches the request's text. command drains earlier activity starts, asks,
 * advances looper time for the tip to finish, and returns the next started activity. The volume
 * step goes first through startAndAsk because it also starts the launcher, which the later
 * commands reuse.
 */
package com.tencent.yiya.scene.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TIRI.YiyaInstructRsp;
import TIRI.YiyaRsp;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.settings.SettingsActivity;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.yiya.data.PosterPreloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Instruct scene: spoken commands to the phone and the desktop: the volume goes to its
 * highest, the phone's settings page opens after the tip, the desktop's layout is locked, and the
 * desktop's own settings open.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YiyaInstructSceneTest extends YiyaMapScenes {
    /**
     * Separate from any base-class state; filled before the handler is installed, and read by it
     * on every request.
     */
    private final Map<String, YiyaRsp> answers = new HashMap<String, YiyaRsp>();

    /**
     * Every answer shares the same scene and command values and differs only in the sub-command
     * inside its body. sOStr echoes the spoken words.
     */
    private void answer(String words, int subCmd) {
        YiyaRsp rsp = new YiyaRsp();
        rsp.resultType = 9;
        rsp.iOpCMD = 0x13;
        rsp.sPrintStr = "好的";
        rsp.sOStr = words;
        rsp.vcRes = PosterPreloader.toBytes(new YiyaInstructRsp(subCmd));
        answers.put(words, rsp);
    }

    private Intent command(Launcher launcher, String words) throws Exception {
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // what opened before
        }
        ask(launcher, words);
        // Three seconds of looper time let the spoken tip finish, since the settings page opens
        // after it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        settle(5);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void spokenCommandsOpenSettingsSetTheVolumeAndLockTheDesktop() throws Exception {
        answer("打开手机设置", 10);
        answer("最大音量", 16);
        answer("锁定桌面", 21);
        answer("打开桌面设置", 27);
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> {
            if (answers.containsKey(req.get("sText"))) {
                ans.put("stRsp", answers.get(req.get("sText")));
            }
        });
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Starting from volume 1 makes reaching the maximum an observable change.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        Launcher launcher = startAndAsk("最大音量");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        Intent page = command(launcher, "打开手机设置");
        assertNotNull("the phone's settings open", page);
        assertEquals(Settings.ACTION_SETTINGS, page.getAction());

        // Checked false first, so the later true shows the command set the flag.
        assertFalse(SettingsCloudManager.getInstance().launcherHandler.getBoolean("lock_desktop"));
        command(launcher, "锁定桌面");
        assertTrue("the desktop is locked", SettingsCloudManager.getInstance().launcherHandler.getBoolean("lock_desktop"));

        page = command(launcher, "打开桌面设置");
        assertNotNull("the desktop's settings open", page);
        assertEquals(SettingsActivity.class.getName(), page.getComponent().getClassName());
        // The extra selects the main page of the desktop settings.
        assertEquals("key_setting_main", page.getStringExtra("key_setting_page_id"));
    }
}
