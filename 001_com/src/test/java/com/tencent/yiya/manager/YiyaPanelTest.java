/*
 * Runs the launcher against a WupServer set to GBK, with the server's address in the
 * QRomWupEnvironment property. The test registers a voice handler on servant yiya that echoes the
 * request's sText and returns a one-result WebSearchRsp packed as bytes by
 * PosterPreloader.toBytes. It fixes the speech service's next result and turns off auto recording,
 * then opens the panel through the fast link and taps the microphone. It checks that the server
 * got exactly one request carrying the recognized text, and that the panel shows both those words
 * and the result's source. setUp sets the property before any launcher starts; tearDown destroys
 * the launcher before closing the server.
 */
package com.tencent.yiya.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import TIRI.WebSearchResult;
import TIRI.WebSearchRsp;
import TIRI.YiyaRsp;

import android.app.Fragment;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.business.speech.ISpeechService;
import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.YiyaPanelFragment;
import com.tencent.yiya.data.PosterPreloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The desktop's assistant entry opens the panel over the desktop; what is said goes to the
 * server as the assistant's voice request, and the answer's scene (here a web search) is shown by
 * its handler in the panel.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YiyaPanelTest {
    private WupServer server;
    private ActivityController<Launcher> controller;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The server's string encoding is GBK, so request and answer text pass through that
        // charset.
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
        // Each round idles the paused main looper and then sleeps 50 ms so other threads can post
        // back. A final idle runs whatever the last sleep let them post.
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private static TextView findText(View view, String text) {
        // Matches by substring, unlike an exact match, so text is found inside a longer line;
        // String.valueOf guards a null text.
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

    @Test
    public void aSpokenRequestGoesToTheServerAndItsSceneIsShown() throws Exception {
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> {
            WebSearchRsp search = new WebSearchRsp();
            search.sTag = "em";
            search.sMoreUrl = "http://example.invalid/more";
            search.vResult = new ArrayList<WebSearchResult>();
            // The title marks 北京 with <em>, the tag named in sTag; the test only looks for the
            // source text 天气网.
            search.vResult.add(new WebSearchResult("<em>北京</em>天气预报", "今天晴", "http://example.invalid/1", "天气网"));
            YiyaRsp rsp = new YiyaRsp();
            rsp.resultType = 33;
            rsp.iOpCMD = 83;
            // The answer's text echoes the sText the request carried.
            rsp.text = req.get("sText");
            rsp.sPrintStr = "为你找到以下结果";
            rsp.vcRes = PosterPreloader.toBytes(search);
            ans.put("stRsp", rsp);
        });
        // Auto recording is turned off and the recognition result is fixed before the launcher
        // starts, so the single request checked below follows the microphone click and carries
        // this text.
        YiyaConfigManager.setAutoRecordSwitch(false);
        ISpeechService.Stub.setNextResult("北京天气怎么样");

        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        // 20 rounds, about a second of sleeps, let the launcher finish loading before the fast
        // link is used.
        settle(20);

        TouchToolsHelper.onFastLinkClicked(launcher, "fastlink_yiya");
        settle(10);
        // The fast link must put YiyaPanelFragment into the launcher's fragment container.
        Fragment fragment = launcher.getFragmentManager().findFragmentById(R.id.launcher_fragment_container);
        assertTrue(fragment instanceof YiyaPanelFragment);

        fragment.getView().findViewById(R.id.yiya_microphone_in_main).performClick();
        // 60 rounds, about three seconds of sleeps, cover recognition, the request and its answer.
        settle(60);
        assertEquals(1, server.requests("yiya", "voice").size());
        assertEquals("北京天气怎么样", server.requests("yiya", "voice").get(0).get("sText"));

        // The scene shows its result list a second after its prompt.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Both checks read the fragment's view after the two-second idle, when the result list
        // should be in place.
        View panel = fragment.getView();
        assertNotNull("the user's words are echoed", findText(panel, "北京天气怎么样"));
        assertNotNull("the scene's result list is shown", findText(panel, "天气网"));
    }
}
