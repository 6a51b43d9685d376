/*
 * Runs the launcher end to end against a local WUP server: a theme is listed, downloaded from its
 * detail page, checked against its MD5 and applied. The HD icon update service is then driven by
 * hand for each start the launcher requests. runStartedServices is the only place those starts
 * run, and it counts query and result starts so a test can wait until every server request has
 * been answered. Views are searched recursively, by drawing them through the canvas shadow or by
 * their item tags, to see which icon the desktop shows. start() must run before applyTheme, which
 * needs the launcher controller to deliver the apply intent.
 */
package com.tencent.qlauncher.hdicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import OPT.ApkDesc;
import OPT.ApkIcon;
import OPT.HDIconRsp;
import TRom.Theme;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.FreshProcess;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.beautify.theme.download.ThemeDownloadManager;
import com.tencent.qlauncher.beautify.theme.ui.ThemeDetailActivity;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperThumbnailService;
import com.tencent.qlauncher.engine.download.DownloadService;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.hdicons.db.HDIconDao;
import com.tencent.qlauncher.hdicons.model.HDIconRecord;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.database.ThemeDatabase;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.remote.QubeRemoteService;

import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;

/**
 * A theme downloaded from its detail page passes its file check and the page, at the end
 * of the download, has it applied on the desktop (its wallpaper is set); with it in use (the
 * built-in themes get no HD icons) the launcher asks the icon service (hdicon.getHDIcon) for the
 * installed apps' HD icons, and again for an app installed later; an icon found is stored for the
 * theme, downloaded and shown on the desktop, and an answer without icons stores and changes
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HDIconUpdateTest {
    /**
     * The theme id is used both in the listed theme and in the ApkDesc of the icon answer, so the
     * stored record and the icon directory match it.
     */
    private static final int THEME_ID = 901;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Local server the WUP client is pointed at; tests register routes and canned answers on it,
     * and it is closed after each test.
     */
    private WupServer server;
    /**
     * Null until start() runs; tearDown only closes it when it is set.
     */
    private ActivityController<Launcher> launcherController;
    /** Queries and answers of the icon service the update service has handled. */
    private int queries;
    private int results;

    @Before
    public void setUp() throws Exception {
        // a new process: the download managers are made for this test's application
        FreshProcess.singleton(ThemeDownloadManager.class, "instance");
        FreshProcess.singleton(LauncherDownloadManager.class, "instance");
        FreshProcess.singleton(com.tencent.qlauncher.engine.download.manager.DownloadManager.class, "sInstance");
        // The server is started before the system property naming its url is set, and tearDown
        // clears the property so no later test reaches a closed server.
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

    /**
     * Up to 200 rounds, about 5 s of sleeping.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 200);
    }

    /**
     * Alternates idling the main looper with 25 ms sleeps so background threads can progress, and
     * returns as soon as done holds or after the given number of rounds. It never fails by itself,
     * so callers assert afterwards. With done always false it is a fixed wait; for example, 20
     * rounds is about 0.5 s.
     */
    private static void waitFor(BooleanSupplier done, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    /**
     * Creates the real service, takes its binder from onBind and registers it for this intent, so
     * a launcher bind with the same intent is connected to this binder; without it the binding
     * would not reach the service.
     */
    private <T extends android.app.Service> void bindService(Class<T> type) {
        Intent bind = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, type),
                Robolectric.buildService(type, bind).create().get().onBind(bind));
    }

    /** The system runs the update service for each start the launcher asks for, until done holds. */
    private void runStartedServices(BooleanSupplier done) throws InterruptedException {
        // Each round pops one started-service intent, and intents for other services are dropped;
        // at most 400 rounds, about 10 s, run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && started.getComponent() != null
                    && HDIconUpdateService.class.getName().equals(started.getComponent().getClassName())) {
                // startCommand runs the intent on a fresh service instance, and the start is
                // counted by its action only afterwards, so the counters reflect starts that have
                // already been handled.
                Robolectric.buildService(HDIconUpdateService.class, started).create().startCommand(0, 1);
                if ("HDIconUpdateService.ACTION.QUERY_UPDATE_RESULT".equals(started.getAction())) {
                    results++;
                } else if ("HDIconUpdateService.ACTION.QUERY_UPDATE".equals(started.getAction())) {
                    queries++;
                }
            }
            Thread.sleep(25);
        }
        // A trailing fixed wait of 20 rounds lets work posted by the last handled start finish
        // before callers assert.
        waitFor(() -> false, 20);
    }

    /**
     * Registers a package with one exported activity and makes it resolve for the launcher
     * MAIN/LAUNCHER query, both without and with the package set. PACKAGE_ADDED is broadcast last,
     * so receivers find the package already resolvable.
     */
    private void install(String pkg, String activity) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = pkg;
        ai.flags = ApplicationInfo.FLAG_INSTALLED;
        ActivityInfo act = new ActivityInfo();
        act.packageName = pkg;
        act.name = activity;
        act.nonLocalizedLabel = pkg;
        act.applicationInfo = ai;
        act.exported = true;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        pi.activities = new ActivityInfo[] {act};
        shadowOf(app.getPackageManager()).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = act;
        ri.nonLocalizedLabel = pkg;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, ri);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(launch).setPackage(pkg), ri);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    private View desktop() {
        return launcherController.get().getWindow().getDecorView();
    }

    /** What the desktop's icon of the app draws (the graphics shadow's record of it); "" if not shown. */
    private static String drawn(View v, String pkg) {
        // Depth-first: the first view whose tag is the app's shortcut is drawn on a 200×200 bitmap
        // and its drawing record returned; children are searched in order and the first non-empty
        // answer wins.
        if (v.getTag() instanceof AppShortcutInfo && pkg.equals(((AppShortcutInfo) v.getTag()).packageName)) {
            Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
            v.draw(canvas);
            return ShadowCanvas.visualize(canvas);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String found = drawn(((ViewGroup) v).getChildAt(i), pkg);
                if (!found.isEmpty()) {
                    return found;
                }
            }
        }
        return "";
    }

    /**
     * A solid square of the given colour encoded as PNG at quality 100; for example, png(96, …)
     * gives a 96×96 image whose byte length becomes the icon's declared file size.
     */
    private static byte[] png(int size, int color) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A theme package as the server hands it out: an archive with the theme's assets. */
    private static byte[] themePackage() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the zip before toByteArray, so the archive's central directory
        // is in the returned bytes.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/wallpaper/default_wallpaper.jpg"));
            zip.write(png(48, Color.rgb(0x30, 0x60, 0x90)));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The start: the services the launcher binds, storage mounted, on wifi, the desktop up. */
    private void start() throws InterruptedException {
        bindService(QubeRemoteService.class);
        bindService(WallpaperThumbnailService.class);
        bindService(DownloadService.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // The launcher is built only after the bindings, storage and network are in place, so they
        // exist when it is created.
        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        // A fixed wait of 200 rounds, about 5 s, gives the first layout time before the flag below
        // is set.
        waitFor(() -> false);
        // the desktop takes package broadcasts once its first layout is done
        SettingsCloudManager.getInstance().launcherHandler.putBoolean("first_load_finished", true);
    }

    /** A theme the server lists is downloaded and, from its detail page, applied on the desktop. */
    private void applyTheme(int id, byte[] themeFile) throws Exception {
        // a package takes a moment to come over the network
        server.route("/themes/" + id + ".apk", (method, query, body) -> {
            // The delay keeps the download in progress for at least 500 ms; an interrupt is
            // flagged on the thread again rather than swallowed.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return themeFile;
        });
        Theme theme = new Theme();
        theme.iId = id;
        theme.sName = "Sea";
        theme.sUrl = server.url() + "themes/" + id + ".apk";
        theme.iThemeVersion = 10140513;
        theme.iQubeMinVersion = 1;
        theme.vtPreviewPicUrls = new ArrayList<String>();
        theme.vtPreviewPicUrls.add(server.url() + "themes/" + id + "-preview.png");
        // The listed MD5 is the hex digest of exactly the bytes the route serves, so the
        // downloaded file matches it.
        theme.sMD5 = FileUtils2.toHexString(MessageDigest.getInstance("MD5").digest(themeFile));
        List<Theme> listed = new ArrayList<Theme>();
        listed.add(theme);
        ThemeDataManager.getInstance().addOnlineThemes(listed);
        // its detail page: the button downloads it; at the end the page asks the desktop to apply it
        WallpaperManager wm = WallpaperManager.getInstance(app);
        // The wallpaper id is taken before anything is applied, so a different id later shows that
        // a new wallpaper was set.
        int wallpaper = wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        Intent open = new Intent(app, ThemeDetailActivity.class).putExtra("theme_data_id", id).putExtra("theme_data_type", 1);
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.beautify_theme_detail_download_button).performClick();
        // Waits up to 400 rounds, about 10 s, which covers the 500 ms delayed download; the page
        // starting an activity marks the end.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null, 400);
        assertNotNull(ThemeDatabase.queryThemeById(id));
        assertEquals("the file passes its check", 1, ThemeDataManager.getInstance().findTheme(id).kind);
        Intent apply = shadowOf(detail).getNextStartedActivity();
        assertNotNull("the page ends the download and applies the theme", apply);
        // newIntent hands the page's intent to the running launcher, and that is what applies the
        // theme here.
        launcherController.newIntent(apply);
        waitFor(() -> wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) != wallpaper);
        assertEquals(id, ThemeManager.getInstance().getCurrentThemeId());
        assertTrue("the theme's wallpaper is set", wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) != wallpaper);
    }

    @Test
    public void aFoundHdIconIsStoredAndShownAndNoneFoundChangesNothing() throws Exception {
        byte[] hdIcon = png(96, Color.rgb(0xE0, 0x40, 0x20));
        server.route("/icons/sea.png", (method, query, body) -> hdIcon);
        start();
        applyTheme(THEME_ID, themePackage());
        // with the theme applied, the desktop has its apps' HD icons looked up
        runStartedServices(() -> queries == 1 && results == server.requests("hdicon", "getHDIcon").size());
        assertEquals(1, queries);
        // The request count after the theme is applied is the baseline that the later installs are
        // counted from.
        int asked = server.requests("hdicon", "getHDIcon").size();

        // an app installed: the service has its HD icon
        ApkDesc desc = new ApkDesc();
        // The answer is keyed by package, class and theme id, matching the app about to be
        // installed and the applied theme.
        desc.sPackageName = "com.example.sea";
        desc.sClassName = "com.example.sea.Main";
        desc.iThemeId = THEME_ID;
        ApkIcon icon = new ApkIcon();
        icon.iIconVersionCode = 2;
        icon.sIconUrl = server.url() + "icons/sea.png";
        // The declared size equals the served bytes' length.
        icon.iFileSize = hdIcon.length;
        HDIconRsp rsp = new HDIconRsp();
        rsp.mHDIcon = new HashMap<ApkDesc, ApkIcon>();
        rsp.mHDIcon.put(desc, icon);
        // From here on, every getHDIcon request gets this answer.
        server.answer("hdicon", "getHDIcon", "stHDIconRsp", rsp);
        install("com.example.sea", "com.example.sea.Main");
        // The icon is expected in the theme's HD icon directory, under a key hashed from package
        // and class; the wait ends once the desktop's drawing of the app refers to that path.
        String seaIcon = new File(FileUtils.getHdIconDir(app, THEME_ID), FileUtils.getHashedKey("com.example.sea", "com.example.sea.Main")).getPath();
        runStartedServices(() -> drawn(desktop(), "com.example.sea").contains(seaIcon));
        // Exactly one more request, for the one installed app.
        assertEquals(asked + 1, server.requests("hdicon", "getHDIcon").size());
        List<HDIconRecord> stored = HDIconDao.queryUpdatable(THEME_ID);
        assertEquals(1, stored.size());
        assertEquals("com.example.sea", stored.get(0).packageName);
        // the desktop draws the downloaded icon
        assertTrue(new File(seaIcon).isFile());
        String sea = drawn(desktop(), "com.example.sea");
        assertTrue(sea, sea.contains(seaIcon));

        // another app, for which the service has no icon: nothing more is stored
        HDIconRsp none = new HDIconRsp();
        none.mHDIcon = new HashMap<ApkDesc, ApkIcon>();
        server.answer("hdicon", "getHDIcon", "stHDIconRsp", none);
        install("com.example.hill", "com.example.hill.Main");
        // The result counter already rose with the first install, so asked + 2 means the second
        // install's answer has been handled too.
        runStartedServices(() -> results == asked + 2);
        assertEquals(asked + 2, server.requests("hdicon", "getHDIcon").size());
        stored = HDIconDao.queryUpdatable(THEME_ID);
        assertEquals(1, stored.size());
        assertEquals("com.example.sea", stored.get(0).packageName);
        assertFalse(new File(FileUtils.getHdIconDir(app, THEME_ID), FileUtils.getHashedKey("com.example.hill", "com.example.hill.Main")).exists());
        String hill = drawn(desktop(), "com.example.hill");
        // The app is drawn, but from no file in the theme's HD icon directory, and the earlier app
        // still shows its downloaded icon.
        assertTrue(hill, hill.length() > 0 && !hill.contains(FileUtils.getHdIconDir(app, THEME_ID).getPath()));
        assertTrue(drawn(desktop(), "com.example.sea").contains(seaIcon));
    }

    /**
     * A theme package as a theme's maker builds it (aapt): package com.tencent.qlauncher.theme<id>,
     * its wallpaper, and one drawable named after an app's package, of one colour.
     */
    private static byte[] themeApk(int id, String drawable, int color) throws Exception {
        // All files go into a fresh temp directory; the 64×64 image is filled pixel by pixel with
        // the one colour.
        File dir = Files.createTempDirectory("theme").toFile();
        new File(dir, "res/drawable").mkdirs();
        new File(dir, "assets/wallpaper").mkdirs();
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color);
            }
        }
        // The drawable's file name is the name given; for example, com_example_mail gives
        // res/drawable/com_example_mail.png.
        ImageIO.write(image, "png", new File(dir, "res/drawable/" + drawable + ".png"));
        Files.write(new File(dir, "assets/wallpaper/default_wallpaper.jpg").toPath(), png(48, Color.rgb(0x30, 0x60, 0x90)));
        Files.write(new File(dir, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.tencent.qlauncher.theme" + id + "\"/>").getBytes("UTF-8"));
        File apk = new File(dir, "theme.apk");
        // aapt must be on the path and the framework resources must exist at the given path. Its
        // output goes to the test log, and any nonzero exit fails the test.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml", "-S", dir + "/res",
                "-A", dir + "/assets", "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .inheritIO().start();
        assertEquals(0, aapt.waitFor());
        return Files.readAllBytes(apk.toPath());
    }

    /** The app's item on the desktop, on a page or in a folder (the first layout puts the apps installed before it into one). */
    private static AppShortcutInfo item(View v, String pkg) {
        List<Object> tags = new ArrayList<Object>();
        tags.add(v.getTag());
        // A folder's tag is an ItemCollection, so its items are checked along with the view's own
        // tag before the children are searched; the result is null when no view holds the app.
        if (v.getTag() instanceof ItemCollection) {
            tags.addAll(((ItemCollection) v.getTag()).items);
        }
        for (Object tag : tags) {
            if (tag instanceof AppShortcutInfo && pkg.equals(((AppShortcutInfo) tag).packageName)) {
                return (AppShortcutInfo) tag;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AppShortcutInfo found = item(((ViewGroup) v).getChildAt(i), pkg);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * With a theme applied, an app for which the theme's package holds a drawable named after
     * the app's package shows that drawable as it is.
     */
    @Test
    public void anAppliedThemesOwnIconIsShownForItsApp() throws Exception {
        // The apps are installed before start() so the first layout places them, which is why the
        // mail app is looked for inside a folder.
        StartRunner.installApps();
        start();
        applyTheme(4242, themeApk(4242, "com_example_mail", 0xFF20C040));
        // the 邮件 icon as the desktop shows it (in the folder of the first layout)
        AppShortcutInfo mail = item(desktop(), "com.example.mail");
        assertNotNull(mail);
        // The icon is taken from the theme icon manager for the desktop's own item; its width of
        // 64 and the colour at its centre equal the drawable's, so it is neither resized nor
        // recoloured.
        Bitmap icon = LauncherApp.getInstance().getThemeIconManager().getIcon(mail);
        assertEquals(64, icon.getWidth());
        assertEquals(0xFF20C040, icon.getPixel(32, 32));
    }
}
