package com.tencent.qlauncher.home;

import com.tencent.qlauncher.FreshProcess;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import TRom.GetHomeRecommRsp;
import TRom.GetStartPageRsp;
import TRom.Theme;
import TRom.ThemeClass;
import TRom.ThemeColumnInfo;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.qlauncher.beautify.BeautifyLocalActivity;
import com.tencent.qlauncher.beautify.BeautifyShellActivity;
import com.tencent.qlauncher.beautify.opt.recommend.HomeRecommendManager;
import com.tencent.qlauncher.beautify.opt.request.WupRequestSender;
import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qqlauncher.R;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;

/**
 * The desktop menu's "theme and wallpaper" entry opens the beautify centre; its themes tab
 * asks the theme service for its start page and lists the themes that come back under their class.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BeautifyCentreTest {
    private WupServer server;
    /** The desktop a test starts, closed after it as the system does. */
    private ActivityController<Launcher> launcherController;

    @Before
    public void setUp() throws Exception {
        // a new process: the WUP handler has no link left from an earlier test
        FreshProcess.singleton(RemoteWupHandler.class, "instance");
        server = WupServer.start(0);
        System.setProperty(QRomWupEnvironment.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        if (launcherController != null) {
            launcherController.pause().stop().destroy();
        }
        server.close();
        System.clearProperty(QRomWupEnvironment.SERVER_PROPERTY);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    /**
     * Storage mounted, a desktop started with the network process bound, on wifi; its menu's "theme
     * and wallpaper" entry is chosen. Returns the activity that the entry starts.
     */
    private Intent openCentreFromMenu() throws InterruptedException {
        // external storage mounted (the desktop keeps its caches there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = launcherController.get();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, QubeRemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class, bind).create().get().onBind(bind));
        // on wifi
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        idle();
        LauncherUI.getInstance().handleMenuAction(R.string.menu_set_theme_wallpaper);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void menuEntryOpensTheCentreWhoseThemesTabListsTheServersThemes() throws Exception {
        Theme theme = new Theme();
        theme.iId = 4242;
        theme.sName = "Sea";
        theme.sUrl = server.url() + "theme/4242.qlt";
        theme.sCover = "URL:" + server.url() + "theme/4242.png";
        theme.iThemeVersion = 10140513;
        theme.iQubeMinVersion = 1;
        ThemeClass cls = new ThemeClass();
        cls.iClassId = 7;
        cls.sTitle = "New";
        cls.vThemeList = new ArrayList<Theme>();
        cls.vThemeList.add(theme);
        ThemeColumnInfo column = new ThemeColumnInfo();
        column.iColumnId = 1;
        column.sColumnName = "Themes";
        column.vThemeClassList = new ArrayList<ThemeClass>();
        column.vThemeClassList.add(cls);
        GetStartPageRsp rsp = new GetStartPageRsp();
        rsp.vThemeColumnInfo = new ArrayList();
        rsp.vThemeColumnInfo.add(column);
        server.answer("qubetheme", "getStartPage", "stRsp", rsp);
ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted

        Intent next = openCentreFromMenu();
        assertNotNull(next);
        assertEquals(BeautifyShellActivity.class.getName(), next.getComponent().getClassName());

        BeautifyShellActivity centre = Robolectric.buildActivity(BeautifyShellActivity.class, next).setup().visible().get();
        idle();
        // the themes tab
        centre.setCurrentIndex(1);
        for (int k = 0; k < 100 && server.requests("qubetheme", "getStartPage").isEmpty(); k++) {
            idle();
        }
        idle();
        assertFalse(server.requests("qubetheme", "getStartPage").isEmpty());
        List online = ThemeDataManager.getInstance().getThemeList(7);
        assertEquals(1, online.size());
    }

    private static ThemeColumnInfo column(int id, String name, int classId, Theme theme) {
        ThemeColumnInfo column = new ThemeColumnInfo();
        column.iColumnId = id;
        column.sColumnName = name;
        column.vThemeClassList = new ArrayList<ThemeClass>();
        if (classId > 0) {
            ThemeClass cls = new ThemeClass();
            cls.iClassId = classId;
            cls.sTitle = name;
            cls.vThemeList = new ArrayList<Theme>();
            if (theme != null) {
                cls.vThemeList.add(theme);
            }
            column.vThemeClassList.add(cls);
        }
        return column;
    }

    @Test
    public void theLastThemesTabOpensWhenAColumnWithALowerIdHasNoClasses() throws Exception {
        // a new process: no columns cached from an earlier start
        FreshProcess.singleton(ThemeDataManager.class, "instance");
        Theme theme = new Theme();
        theme.iId = 4343;
        theme.sName = "Hill";
        theme.sUrl = server.url() + "theme/4343.qlt";
        theme.iThemeVersion = 10140513;
        theme.iQubeMinVersion = 1;
        GetStartPageRsp rsp = new GetStartPageRsp();
        rsp.vThemeColumnInfo = new ArrayList();
        rsp.vThemeColumnInfo.add(column(12, "Hot", 17, theme));
        rsp.vThemeColumnInfo.add(column(11, "Soon", 0, null));
        rsp.vThemeColumnInfo.add(column(13, "Classes", 19, null));
        server.answer("qubetheme", "getStartPage", "stRsp", rsp);
        Intent next = openCentreFromMenu();
        BeautifyShellActivity centre = Robolectric.buildActivity(BeautifyShellActivity.class, next).setup().visible().get();
        idle();
        centre.setCurrentIndex(1);
        for (int k = 0; k < 100 && ThemeDataManager.getInstance().getThemeList(17) == null; k++) {
            idle();
        }
        idle();
        // the tabs of the columns that have classes; the user selects the last one
        ViewPager tabs = (ViewPager) centre.findViewById(R.id.theme_online_fragment_view_paper);
        assertEquals(2, tabs.getAdapter().getCount());
        tabs.setCurrentItem(tabs.getAdapter().getCount() - 1);
        for (int k = 0; k < 100 && server.requests("qubetheme", "getThemeColumnInfo").isEmpty(); k++) {
            idle();
        }
        // its class's themes are asked for
        assertEquals(1, server.requests("qubetheme", "getThemeColumnInfo").size());
    }

    @Test
    public void theOpenLocalPageTurnsToThePageThatANewRequestAsksFor() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        Application app = RuntimeEnvironment.getApplication();
        // the local page opened on its themes page
        ActivityController<BeautifyLocalActivity> local = Robolectric.buildActivity(BeautifyLocalActivity.class,
                new Intent(app, BeautifyLocalActivity.class).putExtra(BeautifyLocalActivity.BEAUTIFY_EXTRA_PAGE, 0)).setup();
        idle();
        assertEquals(0, local.get().getCurrentIndex());
        // a request for its wallpapers page is delivered to the open page
        local.newIntent(new Intent(app, BeautifyLocalActivity.class).putExtra(BeautifyLocalActivity.BEAUTIFY_EXTRA_PAGE, 1));
        idle();
        assertEquals(1, local.get().getCurrentIndex());
        ViewPager pages = (ViewPager) local.get().findViewById(R.id.beautify_local_viewPager);
        assertEquals(1, pages.getCurrentItem());
        local.pause().stop().destroy();
    }

    @Test
    public void theHomeTabAsksTheServerForItsRecommendationsAndListsThem() throws Exception {
        // a new process: no recommendation cached and no sender started by an earlier start
        FreshProcess.singleton(HomeRecommendManager.class, "instance");
        FreshProcess.singleton(WupRequestSender.class, "instance");
        // the server lists a theme and recommends it, with no wallpaper
        Theme theme = new Theme();
        theme.iId = 4646;
        theme.sName = "River";
        theme.sUrl = server.url() + "theme/4646.qlt";
        theme.iThemeVersion = 10140513;
        theme.iQubeMinVersion = 1;
        GetHomeRecommRsp rsp = new GetHomeRecommRsp();
        rsp.sHomeThemeDesc = "Hot";
        rsp.vHomeTheme = new ArrayList();
        rsp.vHomeTheme.add(theme);
        GetStartPageRsp page = new GetStartPageRsp();
        page.vThemeColumnInfo = new ArrayList();
        page.vThemeColumnInfo.add(column(14, "Hot", 21, theme));
        server.answer("qubetheme", "getStartPage", "stRsp", page);
        server.answer("qubetheme", "getHomeRecommInfo", "stRsp", rsp);
        Intent next = openCentreFromMenu();
        // the centre opens on its home tab
        BeautifyShellActivity centre = Robolectric.buildActivity(BeautifyShellActivity.class, next).setup().visible().get();
        for (int k = 0; k < 100 && HomeRecommendManager.getInstance().getThemeList().isEmpty(); k++) {
            idle();
        }
        idle();
        assertEquals(1, server.requests("qubetheme", "getHomeRecommInfo").size());
        assertEquals(1, HomeRecommendManager.getInstance().getThemeList().size());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.home_opt_list_view).getVisibility());
    }
}
