/*
 * Opens the assistant panel through the launcher's fast link, goes through its menu to the
 * settings page, and checks that tapping the auto-record row turns the stored switch from off to
 * on. Each test gets a fresh local WUP server whose url is placed in the system property the WUP
 * client reads, and tearDown closes the server and clears the property. The switch is set off
 * before the launcher is built, so the final assert sees only the tap's change.
 */
package com.tencent.yiya.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.Environment;

import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaConfigManager;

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

import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;

/** The panel's menu opens the assistant's settings, and a switch there is kept. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YiyaSettingsTest {
    private WupServer server;
    private ActivityController<Launcher> controller;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = WupServer.start(0).encoding("GBK");
        System.setProperty(QRomWupEnvironment.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        // The controller is null when the test failed before building the launcher.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.close();
        System.clearProperty(QRomWupEnvironment.SERVER_PROPERTY);
    }

    /**
     * Each round runs the due main-looper tasks and sleeps 50 ms, then a final idle follows, so
     * settle(20) waits about one second.
     */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private Fragment top(Launcher launcher) {
        return launcher.getFragmentManager().findFragmentById(R.id.launcher_fragment_container);
    }

    @Test
    public void theMenuOpensTheSettingsWhereAutoRecordingIsTurnedOn() throws Exception {
        // Starts from off so that a single tap on the row must flip it on.
        YiyaConfigManager.setAutoRecordSwitch(false);
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        settle(20);
        TouchToolsHelper.onFastLinkClicked(launcher, "fastlink_yiya");
        settle(20);

        // Menu, then its settings item; the ten rounds after these taps let the settings fragment
        // replace the panel.
        top(launcher).getView().findViewById(R.id.yiya_more_menu_view).performClick();
        top(launcher).getView().findViewById(R.id.yiya_setting_menu_setting).performClick();
        settle(10);

        Fragment settings = top(launcher);
        assertTrue(settings instanceof YiyaSettingFragment);
        assertFalse(YiyaConfigManager.isAutoRecordSwitch());
        // The switch is read right after the click with no settling, so the click itself must
        // store the new value.
        settings.getView().findViewById(R.id.yiya_setting_auto_record_view).performClick();
        assertTrue(YiyaConfigManager.isAutoRecordSwitch());
    }
}
