package com.tencent.yiya.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TIRI.DownLoadAppRsp;
import TIRI.HainaAppInfo;
import TIRI.SecretWordPair;
import TIRI.SecretWordRsp;
import TIRI.YiyaRsp;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.business.speech.ISpeechService;
import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;
import com.tencent.tms.remote.util.BuildConstants;
import com.tencent.yiya.YiyaPanelFragment;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;

/**
 * A secret word recorded in the secret word editor is saved on the server with the words
 * it stands for; saying it in the panel then runs those words' scene, which opens the app.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YiyaSecretWordTest {
    private WupServer server;
    private ActivityController<Launcher> controller;
    /** The server's secret words: secret word to the words it stands for. */
    private final Map<String, String> secretWords = new ConcurrentHashMap<String, String>();
    /** The editor's record button, which shows the recording's state. */
    private volatile TextView recordView;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = WupServer.start(0).encoding("GBK");
        System.setProperty(QRomWupEnvironment.SERVER_PROPERTY, server.url());
        server.handle("yiya", "secretword", (UniPacket req, UniPacket ans) -> {
            SecretWordRsp sw = new SecretWordRsp();
            sw.iOperCmd = (Integer) req.get("iOperCmd");
            sw.vecSecretWord = new ArrayList<SecretWordPair>();
            if (sw.iOperCmd == 1) {
                secretWords.put((String) req.get("sSecretWord"), (String) req.get("sRealWord"));
                sw.sTips = "已保存";
            } else if (sw.iOperCmd == 4) {
                for (Map.Entry<String, String> e : secretWords.entrySet()) {
                    sw.vecSecretWord.add(new SecretWordPair(e.getKey(), e.getValue()));
                }
            } else if (sw.iOperCmd == 3) {
                secretWords.remove((String) req.get("sSecretWord"));
            }
            YiyaRsp rsp = new YiyaRsp();
            rsp.iScene = 25;
            rsp.iOpCMD = 65;
            rsp.vcRes = PosterPreloader.toBytes(sw);
            ans.put("stRsp", rsp);
        });
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> {
            YiyaRsp rsp = new YiyaRsp();
            Integer mode = req.get("iRequestMode");
            if (mode != null && mode == 25) {
                // the editor's recording, as the server hears it; on a device the editor shows its
                // "dealing" state long before the network answers, here once the test's looper runs
                String dealing = RuntimeEnvironment.getApplication().getString(R.string.yiya_voice_deal_tip);
                for (int i = 0; i < 1000 && !dealing.equals(String.valueOf(recordView.getText())); i++) {
                    LockSupport.parkNanos(10000000L);
                }
                rsp.iOpCMD = 66;
                rsp.sOStr = "芝麻开门";
            } else {
                String words = req.get("sText");
                String real = secretWords.get(words);
                if ("打开便签".equals(real)) {
                    HainaAppInfo notes = new HainaAppInfo();
                    notes.sAppName = "便签";
                    notes.sPackageName = "com.example.notes";
                    DownLoadAppRsp apps = new DownLoadAppRsp();
                    apps.iTotal = 1;
                    apps.vcAppInfo = new ArrayList<HainaAppInfo>();
                    apps.vcAppInfo.add(notes);
                    rsp.resultType = 6;
                    rsp.iOpCMD = 10;
                    rsp.iSecretType = 1;
                    rsp.tips = "找到了便签";
                    rsp.vcRes = PosterPreloader.toBytes(apps);
                }
            }
            ans.put("stRsp", rsp);
        });
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
        System.clearProperty(QRomWupEnvironment.SERVER_PROPERTY);
        BuildConstants.cachedGuid = "";
    }

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Settles until the server's answer has come, however slow the machine. */
    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            settle(1);
        }
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Fragment top(Launcher launcher) {
        return launcher.getFragmentManager().findFragmentById(R.id.launcher_fragment_container);
    }

    /** True once every assistant WUP thread waits for work, so the answers it fetched are handled. */
    private static boolean wupThreadsIdle() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("YiyaWupThread".equals(t.getName()) && t.getState() != Thread.State.WAITING && t.getState() != Thread.State.TIMED_WAITING) {
                return false;
            }
        }
        return true;
    }

    /** A delete's answer comes on the WUP thread; the list the ListView shows changes only on the UI thread. */
    @Test
    public void aDeletedSecretWordLeavesTheListOnTheUiThread() throws Exception {
        secretWords.put("芝麻开门", "打开便签");
        secretWords.put("天王盖地虎", "打开相机");
        // the list asks the server only with a guid
        BuildConstants.cachedGuid = "5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a";
        YiyaConfigManager.setAutoRecordSwitch(false);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        settle(20);
        TouchToolsHelper.onFastLinkClicked(launcher, "fastlink_yiya");
        settle(20);
        top(launcher).getView().findViewById(R.id.yiya_more_menu_view).performClick();
        top(launcher).getView().findViewById(R.id.yiya_setting_menu_setting).performClick();
        settle(10);
        top(launcher).getView().findViewById(R.id.yiya_setting_secret_word_list).performClick();
        settle(10);
        ListView list = (ListView) top(launcher).getView().findViewById(R.id.secretWordList);
        settleUntil(() -> list.getCount() == 2);
        assertEquals(2, list.getCount());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the message also starts with the button's word
        findText(dialog.getWindow().getDecorView(), "确定删除").setText("");
        findText(dialog.getWindow().getDecorView(), "确定").performClick();
        for (int i = 0; i < 600 && !(secretWords.size() == 1 && wupThreadsIdle()); i++) {
            Thread.sleep(50);
        }
        assertEquals("the adapter's rows before the UI thread runs", list.getCount(), list.getAdapter().getCount());
        settle(5);
        assertEquals(1, list.getCount());
    }

    @Test
    public void aSavedSecretWordOpensWhatItStandsFor() throws Exception {
        YiyaConfigManager.setAutoRecordSwitch(false);
        StartRunner.installApps();
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        settle(20);
        TouchToolsHelper.onFastLinkClicked(launcher, "fastlink_yiya");
        settle(20);

        // panel menu, settings, secret words, add
        top(launcher).getView().findViewById(R.id.yiya_more_menu_view).performClick();
        top(launcher).getView().findViewById(R.id.yiya_setting_menu_setting).performClick();
        settle(10);
        top(launcher).getView().findViewById(R.id.yiya_setting_secret_word_list).performClick();
        settle(20);
        assertTrue(top(launcher) instanceof SecretWordListFragment);
        top(launcher).getView().findViewById(R.id.addSecretWordButton).performClick();
        settle(20);
        Fragment editor = top(launcher);
        assertTrue(editor instanceof YiyaSecretWordFragment);

        // record the secret word, type what it stands for, save
        TextView record = (TextView) editor.getView().findViewById(R.id.yiya_secret_word_add_text);
        recordView = record;
        record.performClick();
        settle(4);
        record.performClick();
        settleUntil(() -> "芝麻开门".equals(record.getText().toString()));
        assertEquals("芝麻开门", record.getText().toString());
        ((EditText) editor.getView().findViewById(R.id.yiya_secret_word_eidt)).setText("打开便签");
        editor.getView().findViewById(R.id.yiya_secret_word_commit_button).performClick();
        settleUntil(() -> secretWords.containsKey("芝麻开门"));
        settle(10);
        assertEquals("打开便签", secretWords.get("芝麻开门"));

        // back to the panel, where the secret word is said
        while (!(top(launcher) instanceof YiyaPanelFragment)) {
            launcher.onBackPressed();
            settle(10);
        }
        View panel = top(launcher).getView();
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // what the start opened
        }
        ISpeechService.Stub.setNextResult("芝麻开门");
        panel.findViewById(R.id.yiya_microphone_in_main).performClick();
        settleUntil(() -> findText(panel.findViewById(R.id.yiya_app_list), "打开") != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TextView open = findText(panel.findViewById(R.id.yiya_app_list), "打开");
        assertNotNull("the secret word's scene lists the app", open);
        open.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("com.example.notes.NoteList", started.getComponent().getClassName());
    }
}
