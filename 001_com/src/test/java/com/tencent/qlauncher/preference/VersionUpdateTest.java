/*
 * Runs a local WUP server that answers the romUpgrade checkUpgrade call with an encoded version
 * one above the installed build, opens the settings page for version upgrades, and checks that the
 * update manager reports that version to a listener. setUp resets the WUP handler singleton,
 * points the WUP environment at the server through a system property, stores a GUID and binds the
 * remote service, all before the desktop connects, so the first request goes to this server.
 * tearDown closes the server and clears the property so no later test reaches a closed port.
 */
package com.tencent.qlauncher.preference;

import com.tencent.qlauncher.FreshProcess;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.RuntimeEnvironment;
import com.tencent.tms.remote.QubeRemoteService;
import com.tencent.qlauncher.LauncherApp;
import android.content.ComponentName;
import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.qq.taf.jce.JceOutputStream;
import com.tencent.settings.SettingsActivity;
import com.tencent.tms.customized.PublicBuildInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import TRom.CheckUpgradeRsp;
import TRom.QubeCheckUpgradeRsp;
import TRom.QubeNotifyBar;
import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;

/**
 * The launcher's own update: the about page asks the upgrade server and learns of a newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    private WupServer server;

    @Before
    public void setUp() throws Exception {
        // a new process: the WUP handler has no link left from an earlier test
        FreshProcess.singleton(RemoteWupHandler.class, "instance");
        // The server's own url() is published rather than a fixed address, so whichever port
        // start(0) takes is the one the client calls.
        server = WupServer.start(0);
        System.setProperty(QRomWupEnvironment.SERVER_PROPERTY, server.url());
        // The device got its GUID from the login server before; the system binds the launcher's
        // remote WUP service, and the desktop connects to it at start.
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the GUID is in the preferences before the service is
        // bound and the connection made.
        app.getSharedPreferences("qrom_wup_manager", 0).edit()
                .putString("guid", "5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a").commit();
        // Binding this component name hands back the binder of a really created QubeRemoteService,
        // so the launcher's connection reaches it inside the same JVM.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class).create().get().onBind(null));
        LauncherApp.getInstance().connectRemoteProcessForLauncher();
        // Runs the posted connection callbacks before the test body starts.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(QRomWupEnvironment.SERVER_PROPERTY);
    }

    @Test
    public void theAboutPageLearnsOfANewerVersion() throws Exception {
        QubeCheckUpgradeRsp newer = new QubeCheckUpgradeRsp();
        // one above the installed build
        final int newerVersion = PublicBuildInfo.getAppUiBuildVersionInt(RuntimeEnvironment.getApplication()) + 1;
        newer.iVersion = newerVersion;
        newer.sTitle = "9.9.9";
        newer.sText = "更快的桌面";
        newer.sPackageURL = server.url() + "qlauncher-9.9.9.apk";
        newer.iPackageSize = 1024;
        newer.stNotifyBar = new QubeNotifyBar();
        newer.stNotifyBar.sTitle = "QQ桌面有新版本";
        newer.stNotifyBar.sBrief = newer.sText;
        // The upgrade details travel as JCE bytes inside CheckUpgradeRsp.vData, so the inner
        // response is serialized first and then wrapped.
        JceOutputStream out = new JceOutputStream();
        newer.writeTo(out);
        CheckUpgradeRsp rsp = new CheckUpgradeRsp();
        rsp.vData = out.toByteArray();
        // Registers the wrapped response as the "rsp" value returned for romUpgrade.checkUpgrade
        // calls.
        server.answer("romUpgrade", "checkUpgrade", "rsp", rsp);

        // A CopyOnWriteArrayList because the listener may add from another thread while the loop
        // below reads isEmpty().
        final List<Integer> versions = new CopyOnWriteArrayList<Integer>();
        VersionUpdateManager.getInstance().addProgressListener(new MenuEventListener() {
            @Override
            public void onVersionInfoChanged(ArrayList list, int count) {
                for (Object info : list) {
                    // Each list entry is cast to UpgradeInfo; any other element type fails the
                    // test with a ClassCastException.
                    versions.add(((UpgradeInfo) info).version);
                }
            }

            @Override
            public void onPreferenceChanged(String key) {
            }
        });

        // The extra selects the version-upgrade page of SettingsActivity; opening that page is
        // what sets off the check.
        Intent about = new Intent().putExtra("key_setting_page_id", "key_setting_version_upgrade");
        Robolectric.buildActivity(SettingsActivity.class, about).setup().visible();
        // Polls at most 300 rounds of idle plus a 20 ms sleep, about six seconds of wall time, and
        // stops early once the listener has recorded a version.
        for (int k = 0; k < 300 && versions.isEmpty(); k++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        // The request log shows the call really reached this server.
        assertFalse(server.requests("romUpgrade", "checkUpgrade").isEmpty());
        // Comparing strings demands exactly one reported version and that it is the new one: with
        // an installed build of 100 the list must read "[101]".
        assertEquals("[" + newerVersion + "]", versions.toString());
    }
}
