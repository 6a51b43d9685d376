package com.tencent.qlauncher.beautify.wallpaper.control;

import com.tencent.qlauncher.FreshProcess;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import OPT.GetWallPaperColumnReq;
import OPT.GetWallPaperColumnRsp;
import OPT.WallPaperInfo;
import OPT.WpColumnInfo;
import OPT.WpGroupInfo;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.BeautifyShellActivity;
import com.tencent.qlauncher.beautify.view.BeautifyViewPager;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperDetailActivity;
import com.tencent.qlauncher.beautify.wallpaper.wup.WallpaperWupReceiver;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.tms.remote.QubeRemoteService;

import java.io.ByteArrayOutputStream;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Online wallpapers: a group page of the online wallpaper screen (WallpaperGroupView's
 * first load) asks the wallpaper service for the group's first page, and the wallpapers that come
 * back are the group's list; one's detail page downloads it and sets it as the wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineWallpapersTest {
    /** The desktop this test starts; it is closed after the test, as the system does, so no later test finds it. */
    private ActivityController<Launcher> launcherController;
    private WupServer server;

    @Before
    public void setUp() throws Exception {
        // a new process: the WUP handler has no link left from an earlier test
        FreshProcess.singleton(RemoteWupHandler.class, "instance");
        FreshProcess.singleton(WallpaperWupReceiver.class, "instance");
        FreshProcess.singleton(WallpaperDataManager.class, "instance");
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

    private WallPaperInfo wallpaper(int id, String name) {
        WallPaperInfo info = new WallPaperInfo();
        info.iId = id;
        info.sName = name;
        info.sThumbnailsUrl = server.url() + "wp/" + id + "_s.jpg";
        info.sPreviewUrl = server.url() + "wp/" + id + "_p.jpg";
        info.sProtoUrl = server.url() + "wp/" + id + ".jpg";
        return info;
    }

    @Test
    public void groupPageListsTheServersWallpapers() throws Exception {
        WpGroupInfo group = new WpGroupInfo();
        group.iGroupId = 12;
        group.sGroupName = "风景";
        group.iTotal = 2;
        group.vWallPaper = new ArrayList<WallPaperInfo>();
        group.vWallPaper.add(wallpaper(501, "海"));
        group.vWallPaper.add(wallpaper(502, "山"));
        GetWallPaperColumnRsp rsp = new GetWallPaperColumnRsp();
        rsp.vOneColumnDetail = new ArrayList<WpGroupInfo>();
        rsp.vOneColumnDetail.add(group);
        server.answer("qubewallpaper", "getWallPaperColumn", "stRsp", rsp);

        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, QubeRemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class, bind).create().get().onBind(bind));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        launcherController = Robolectric.buildActivity(Launcher.class).setup();

        WallpaperWupReceiver.getInstance().start(LauncherApp.getInstance());
        WallpaperDataManager.getInstance().requestWallpaperPage(true, false, 0, 12, 0, 18);
        for (int k = 0; k < 200 && WallpaperDataManager.getInstance().getLoadStatus(12) == 1; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        List<UniPacket> sent = server.requests("qubewallpaper", "getWallPaperColumn");
        assertEquals(1, sent.size());
        GetWallPaperColumnReq req = sent.get(0).get("stReq");
        assertEquals(12, req.iGroupId);
        assertEquals(18, req.uiReqSize);
        List list = WallpaperDataManager.getInstance().getWallpapersByGroup(12);
        assertNotNull(list);
        assertEquals(2, list.size());
        assertEquals(server.url() + "wp/501.jpg", ((WallpaperItem) list.get(0)).protoUrl);

        // its detail page: 下载 keeps the picture, then 设为壁纸 sets it
        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        for (String path : new String[] {"/wp/501.jpg", "/wp/501_s.jpg", "/wp/501_p.jpg"}) {
            server.route(path, (method, query, body) -> bytes.toByteArray());
        }
        Intent thumbnails = new Intent(app, WallpaperThumbnailService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WallpaperThumbnailService.class),
                Robolectric.buildService(WallpaperThumbnailService.class, thumbnails).create().get().onBind(thumbnails));
        WallpaperManager wm = WallpaperManager.getInstance(app);
        int before = wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        Intent open = new Intent(app, WallpaperDetailActivity.class).putExtra("groupId", 12).putExtra("id", 501);
        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, open).setup().visible().get();
        TextView button = (TextView) detail.findViewById(R.id.wallpaper_detail_text_btn_right);
        for (int k = 0; k < 400 && !"设为壁纸".contentEquals(button.getText()); k++) {
            if (k % 40 == 0) { // a tap before the picture shows asks to wait
                button.performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("设为壁纸", button.getText().toString());
        button.performClick();
        for (int k = 0; k < 400 && wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) == before; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("the downloaded picture is the wallpaper", wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) != before);
    }

    @Test
    public void theScreensTabsBecomeTheServersColumnsWhenItListsFewerThanItShows() throws Exception {
        // the server lists one column
        WpColumnInfo column = new WpColumnInfo();
        column.iColumnId = 7;
        column.sColumnName = "风景";
        GetWallPaperColumnRsp rsp = new GetWallPaperColumnRsp();
        rsp.vColumnInfoList = new ArrayList<WpColumnInfo>();
        rsp.vColumnInfoList.add(column);
        rsp.iDailyTotal = 18;
        server.answer("qubewallpaper", "getWallPaperColumn", "stRsp", rsp);

        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, QubeRemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class, bind).create().get().onBind(bind));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        launcherController = Robolectric.buildActivity(Launcher.class).setup();

        // the beautify centre opened on its online wallpapers, which show the default tabs first
        Intent open = new Intent(app, BeautifyShellActivity.class).setAction(BeautifyShellActivity.ACTION_NEW_WALLPAPER);
        BeautifyShellActivity centre = Robolectric.buildActivity(BeautifyShellActivity.class, open).setup().visible().get();
        for (int k = 0; k < 200 && server.requests("qubewallpaper", "getWallPaperColumn").isEmpty(); k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        for (int k = 0; k < 40; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, server.requests("qubewallpaper", "getWallPaperColumn").size());
        // one tab, showing one page
        BeautifyViewPager tabs = (BeautifyViewPager) centre.findViewById(R.id.wallpaper_online_group_viewPager);
        assertEquals(1, tabs.getAdapter().getCount());
        assertEquals(1, tabs.getChildCount());
    }
}
