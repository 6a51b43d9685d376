package com.tencent.qlauncher.beautify.wallpaper.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.FreshProcess;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.widget.v2.LauncherSwapWallpaperView;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.remote.QubeRemoteService;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import OPT.SwapWallPaperRsp;
import OPT.WallPaperInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;

/**
 * A tap on the desktop's one-tap swap icon asks the server for a wallpaper to swap to
 * (getSwapWallPaper; the first commit names no servant for it), downloads the picture it names and
 * makes it the wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSwapTest {
    private WupServer server;
    /** The desktop this test starts; it is closed after the test, as the system does. */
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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends android.app.Service> void bindService(Application app, Class<T> type) {
        Intent bind = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, type),
                Robolectric.buildService(type, bind).create().get().onBind(bind));
    }

    /**
     * The services bound; the server's swap answer names picture {@code id}; storage mounted, on wifi;
     * the swap icon on the first page of the desktop this starts. Returns the icon found once the
     * loaded desktop has pulled its cloud settings.
     */
    private View startWithSwapIcon(Application app, int id) throws InterruptedException {
        bindService(app, QubeRemoteService.class);
        bindService(app, WallpaperThumbnailService.class);
        WallPaperInfo info = new WallPaperInfo();
        info.iId = id;
        info.sProtoUrl = server.url() + "wallpaper/" + id + ".png";
        SwapWallPaperRsp rsp = new SwapWallPaperRsp();
        rsp.stWallPaper = info;
        server.answer("", "getSwapWallPaper", "stRsp", rsp);

        // storage mounted, on wifi; the swap icon on the first page
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        AppShortcutInfo swap = DefaultWorkspaceConfig.createShortcut(app, 105);
        swap.setPosition(-100L, 0, 1, 0);
        LauncherDataHelper.getInstance().insertItem(swap);

        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        View[] icon = new View[1];
        waitFor(() -> (icon[0] = find(launcherController.get().getWorkspace(), LauncherSwapWallpaperView.class)) != null);
        // the loaded desktop has linked to the network process: its cloud settings pull went out
        waitFor(() -> !server.requests("whconfig", "getClientOnOffConf").isEmpty());
        return icon[0];
    }

    @Test
    public void aTapOnTheSwapIconSetsTheServersWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the server names a picture it serves
        Bitmap picture = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0x20, 0x80, 0xC0));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.route("/wallpaper/7.png", (method, query, body) -> png.toByteArray());
        View icon = startWithSwapIcon(app, 7);
        assertNotNull(icon);
        int before = WallpaperManager.getInstance(app).getWallpaperId(WallpaperManager.FLAG_SYSTEM);

        icon.performClick();
        waitFor(() -> !server.requests("", "getSwapWallPaper").isEmpty());
        assertEquals(1, server.requests("", "getSwapWallPaper").size());
        WallpaperManager wm = WallpaperManager.getInstance(app);
        waitFor(() -> wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before);
        assertTrue(wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before);
        Bitmap set = BitmapFactory.decodeFileDescriptor(wm.getWallpaperFile(WallpaperManager.FLAG_SYSTEM).getFileDescriptor());
        // the served 60x100 picture, scaled to the screen's height
        assertEquals(60 * set.getHeight() / 100, set.getWidth(), 1);
        // and its thumbnail is kept beside the downloaded picture
        String[] thumbs = ImageLoader.getCacheFile(app, "wallpaper/swap_wallpaper/thumbnail", true).list();
        assertEquals(1, thumbs == null ? 0 : thumbs.length);
        // named by the MD5 of the picture's address, in hex
        assertTrue(thumbs[0], thumbs[0].matches("[0-9a-f]{32}"));
    }

    @Test
    public void aPictureThatCannotBeDownloadedLeavesTheSwapIconWorking() throws Exception {
        // the server names a picture that it does not serve
        startWithSwapIcon(RuntimeEnvironment.getApplication(), 8);

        // a tap asks the server; the failed download ends that swap, so a later tap asks again
        // (the icon is looked up at each tap: the first load may bind the desktop again)
        for (int i = 0; i < 40 && server.requests("", "getSwapWallPaper").size() < 2; i++) {
            find(launcherController.get().getWorkspace(), LauncherSwapWallpaperView.class).performClick();
            ShadowLooper.idleMainLooper();
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(server.requests("", "getSwapWallPaper").size() >= 2);
    }
}
