package com.tencent.qlauncher.beautify.theme.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import TRom.GetStartPageRsp;
import TRom.Theme;
import TRom.ThemeClass;
import TRom.ThemeColumnInfo;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.theme.remote.ThemeRemoteManager;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.tms.remote.QubeRemoteService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;

/**
 * Job 1: with the launcher running, the beautify centre's online page (ThemeOnLineFragment's
 * calls) asks the theme service for its start page; the themes that come back are listed under
 * their class, all but the default theme, which is never taken from a server list.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineThemesTest {
    private WupServer server;

    @Before
    public void setUp() throws Exception {
        server = WupServer.start(0);
        System.setProperty(QRomWupEnvironment.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(QRomWupEnvironment.SERVER_PROPERTY);
    }

    private static Theme theme(int id, String name, String url) {
        Theme theme = new Theme();
        theme.iId = id;
        theme.sName = name;
        theme.sUrl = url + "theme/" + id + ".qlt";
        theme.sCover = url + "theme/" + id + ".png";
        theme.iThemeVersion = 10140513;
        theme.iQubeMinVersion = 1;
        return theme;
    }

    @Test
    public void startPageThemesAreListedUnderTheirClass() throws Exception {
        ThemeClass cls = new ThemeClass();
        cls.iClassId = 7;
        cls.sTitle = "最新";
        cls.vThemeList = new ArrayList<Theme>();
        cls.vThemeList.add(theme(4242, "海", server.url()));
        cls.vThemeList.add(theme(ThemeConstants.defaultThemeId, "默认", server.url()));
        ThemeColumnInfo column = new ThemeColumnInfo();
        column.iColumnId = 1;
        column.sColumnName = "主题";
        column.vThemeClassList = new ArrayList<ThemeClass>();
        column.vThemeClassList.add(cls);
        GetStartPageRsp rsp = new GetStartPageRsp();
        rsp.vThemeColumnInfo = new ArrayList<ThemeColumnInfo>();
        rsp.vThemeColumnInfo.add(column);
        server.answer("qubetheme", "getStartPage", "stRsp", rsp);

        Robolectric.buildActivity(Launcher.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, QubeRemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class, bind).create().get().onBind(bind));

        ThemeRemoteManager.getInstance().start(LauncherApp.getInstance());
        ThemeDataManager.submitThemeRequest(0, 18, "", "");
        List online = ThemeDataManager.getInstance().getThemeList(7);
        for (int k = 0; k < 200 && online.isEmpty(); k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            online = ThemeDataManager.getInstance().getThemeList(7);
        }
        assertFalse(server.requests("qubetheme", "getStartPage").isEmpty());
        assertEquals(1, online.size());
        assertEquals(4242, ((ThemeInfo) online.get(0)).themeId);
    }
}
