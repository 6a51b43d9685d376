package com.tencent.qlauncher.backup;

import com.tencent.qlauncher.FreshProcess;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.db.LauncherDBHelper;
import com.tencent.qlauncher.home.CellLayout;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.account.LoginCallback;
import com.tencent.qlauncher.account.QAccountManager;
import com.tencent.qlauncher.account.WtQuickLogin;
import com.tencent.qlauncher.utils.PackageUtils;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsActivity;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.SettingsManager;
import com.tencent.settings.SettingsProvider;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.QubeRemoteService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import TRom.AppDetailS;
import TRom.BackUpSAGDataRsp;
import TRom.BackUpSAGListRsp;
import TRom.CommitSAGDataReq;
import TRom.CommitSAGDataRsp;
import TRom.GetAppBatchRsp;
import TRom.RomAccountRsp;
import TRom.SAGListData;
import oicq.wlogin_sdk.request.WtloginHelper;
import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;

/**
 * Backing the desktop up to the account's cloud from the settings' backup page and bringing it
 * back: the upload carries the desktop database, and the restore fetches it again and opens the
 * restore screen, which puts it in place of the current one (an app's icon added since is gone).
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    private WupServer server;
    private volatile CommitSAGDataReq stored;

    @Before
    public void setUp() throws Exception {
        // a new process: the WUP handler has no link left from an earlier test, nor the backup
        // manager its handlers, and the desktop's database is this test's
        FreshProcess.singleton(RemoteWupHandler.class, "instance");
        FreshProcess.singleton(BackupManager.class, "instance");
        FreshProcess.singleton(LauncherDataHelper.class, "instance");
        FreshProcess.singleton(LauncherDBHelper.class, "INSTANCE");
        server = WupServer.start(0);
        System.setProperty(QRomWupEnvironment.SERVER_PROPERTY, server.url());
        // the device's storage is mounted, with room
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(FileUtils.getExternalStorageRoot(), 1 << 16, 1 << 15, 1 << 15);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("qrom_wup_manager", 0).edit()
                .putString("guid", "5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a").commit();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                Robolectric.buildService(QubeRemoteService.class).create().get().onBind(null));
        LauncherApp.getInstance().connectRemoteProcessForLauncher();
        ShadowLooper.idleMainLooper();

        RomAccountRsp account = new RomAccountRsp();
        account.setIRomId(4242L);
        account.setSUserId("10002");
        server.handle("qracc", "account", (req, ans) -> {
            ans.put("", 0);
            ans.put("stRomAccountRsp", account);
        });
        // the account's cloud keeps what was committed and gives it back
        server.handle("syncappgroup", "commitSyncData", (req, ans) -> {
            stored = req.get("req");
            CommitSAGDataRsp rsp = new CommitSAGDataRsp();
            rsp.lTime = stored.lTime;
            ans.put("rsp", rsp);
        });
        server.handle("syncappgroup", "getSyncList", (req, ans) -> {
            ArrayList<SAGListData> list = new ArrayList<SAGListData>();
            if (stored != null) {
                SAGListData one = new SAGListData();
                one.lTime = stored.lTime;
                list.add(one);
            }
            BackUpSAGListRsp rsp = new BackUpSAGListRsp();
            rsp.vSAGList = list;
            ans.put("rsp", rsp);
        });
        server.handle("syncappgroup", "getSyncData", (req, ans) -> {
            BackUpSAGDataRsp rsp = new BackUpSAGDataRsp();
            rsp.vSAGData = stored.vSAGData;
            rsp.sMd5 = stored.sMd5;
            ans.put("rsp", rsp);
        });
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(QRomWupEnvironment.SERVER_PROPERTY);
    }

    private static final Intent BACKUP_PAGE = new Intent().putExtra("key_setting_page_id", "key_setting_backup_restore");

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int k = 0; k < 1000 && !done.getAsBoolean(); k++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The user's own sign-in on the QQ login screen the account screen opens. */
    private static void signIn() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        WtloginHelper.registerAccount("10002", "secret", "小明", "");
        LoginCallback accountScreen = new LoginCallback() {
            @Override
            public void loginSuccess(String userId) {
            }

            @Override
            public void logoutSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }
        };
        QAccountManager.getInstance().addListener(accountScreen);
        QAccountManager.startLoginActivity(0);
        Robolectric.buildActivity(WtQuickLogin.class, shadowOf(app).getNextStartedActivity()).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.qqlogin_account_edit)).setText("10002");
        ((EditText) dialog.findViewById(R.id.qqlogin_key_edit)).setText("secret");
        dialog.findViewById(R.id.qqlogin_login_btn).performClick();
        waitFor(() -> QAccountManager.getInstance().hasAccount());
        QAccountManager.getInstance().removeListener(accountScreen);
    }

    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean zipHolds(byte[] zip, String name) throws Exception {
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
            if (e.getName().replace('\\', '/').endsWith(name)) {
                return true;
            }
        }
        return false;
    }

    /** Backs the desktop up from the settings' backup page, once it shows no backup in the cloud. */
    private void backUp() throws InterruptedException {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, BACKUP_PAGE).setup().get();
        TextView status = settings.findViewById(R.id.setting_backup_last_backup_time);
        waitFor(() -> settings.getString(R.string.backup_restore_no_backup).equals(status.getText().toString()));
        settings.findViewById(R.id.setting_backup_backup_button).performClick();
        confirmLatestDialog();
        // the page closes once the cloud has the backup
        waitFor(() -> stored != null && settings.isFinishing());
        assertNotNull("the backup reached the account's cloud", stored);
    }

    /** Restores from the backup page (no backup kept on the device): the restore screen's intent. */
    private Intent restore() throws InterruptedException {
        new java.io.File(FileUtils.getBackupZipPath()).delete();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, BACKUP_PAGE).setup().get();
        View restore = settings.findViewById(R.id.setting_backup_restore_button);
        waitFor(restore::isEnabled);
        restore.performClick();
        confirmLatestDialog();
        waitFor(() -> !server.requests("syncappgroup", "getSyncData").isEmpty());
        return started(next -> BackupActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    /** The next activity started that matches, or null (the clock runs: the restore screen waits 1.5 s). */
    private static Intent started(java.util.function.Predicate<Intent> wanted) throws InterruptedException {
        for (int k = 0; k < 1000; k++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && wanted.test(next)) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void theDesktopGoesToTheCloudAndComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the desktop's own database, as the launcher keeps it, with an installed app's icon
        StartRunner.installApps();
        SQLiteDatabase desktop = new com.tencent.qlauncher.db.LauncherDBHelper(app).getWritableDatabase();
        desktop.insert("items", null, icon(StartRunner.APPS[0], 0));
        desktop.close();
        signIn();
        assertTrue(QAccountManager.getInstance().hasAccount());

        backUp();
        assertTrue(zipHolds(stored.vSAGData, "databases/launcher.db"));
        // an app installed after the backup gets its icon
        desktop = SQLiteDatabase.openDatabase(app.getDatabasePath("launcher.db").getPath(), null, 0);
        desktop.insert("items", null, icon(StartRunner.APPS[1], 1));
        desktop.close();

        Intent restore = restore();
        assertEquals(1, server.requests("syncappgroup", "getSyncData").size());
        assertNotNull("the restore screen", restore);
        // what the restore screen recovers from: the desktop database as it was backed up
        assertTrue(zipHolds(FileUtils.readBytes(new java.io.File(FileUtils.getBackupZipPath())), "databases/launcher.db"));

        // the restore screen puts it in place of the current one, then goes back to the desktop
        Robolectric.buildActivity(BackupActivity.class, restore).setup();
        assertNotNull("back to the desktop", started(next -> next.getBooleanExtra("Launcher.EXTRA_KEY_FROM_BACKUP", false)));
        desktop = SQLiteDatabase.openDatabase(app.getDatabasePath("launcher.db").getPath(), null, 0);
        android.database.Cursor c = desktop.query("items", new String[] {"packageName"}, null, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(StartRunner.APPS[0][0], c.getString(0));
        c.close();
        desktop.close();
    }

    /**
     * The restore screen ends the process, and the desktop's start in the new one shows
     * the desktop as it was backed up (相机 at its cell again), not a first layout: the restore
     * writes the device's own settings, first_load_finished among them, into the restored ones.
     * The settings the backup carries come back, those written at the start too (the
     * settings' writer holds its writes for its first 10 s), and the new start adds nothing.
     */
    @Test
    public void theRestoredDesktopIsShownAfterTheRestart() throws Exception {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        StartRunner.installAppsLater();
        waitFor(() -> settled(home.get()));
        String[] camera = StartRunner.APPS[1];
        ItemInfo icon = shown(home.get(), camera[2]);
        int[] backedUp = {icon.screen, icon.cellX, icon.cellY};
        // the desktop's page count and the data's version, as the start wrote them
        int[] written = {LauncherManagerRefined.getScreenCount(),
            SettingsCloudManager.getInstance().miscHandler.getInt("launcher_manager_version")};
        String desktop = RuntimeEnvironment.getApplication().getDatabasePath("launcher.db").getPath();
        List<String> items = items(desktop);
        signIn();
        backUp();
        // 相机 is moved up a cell after the backup
        SQLiteDatabase db = SQLiteDatabase.openDatabase(desktop, null, 0);
        db.execSQL("update items set cellY = cellY - 1 where packageName = ?", new Object[] {camera[0]});
        db.close();
        Robolectric.buildActivity(BackupActivity.class, restore()).setup();
        assertNotNull("back to the desktop", started(next -> next.getBooleanExtra("Launcher.EXTRA_KEY_FROM_BACKUP", false)));

        // the desktop starts again in a new process: its model, databases and settings are read anew
        home.pause().stop().destroy();
        java.lang.reflect.Field model = LauncherApp.class.getDeclaredField("launcherManager");
        model.setAccessible(true);
        model.set(LauncherApp.getInstance(), null);
        FreshProcess.singleton(LauncherDataHelper.class, "instance");
        FreshProcess.singleton(LauncherDBHelper.class, "INSTANCE");
        FreshProcess.singleton(SettingsCloudManager.class, "instance");
        Robolectric.setupContentProvider(SettingsProvider.class, SettingsManager.authority);
        assertArrayEquals("the settings as backed up", written, new int[] {LauncherManagerRefined.getScreenCount(),
            SettingsCloudManager.getInstance().miscHandler.getInt("launcher_manager_version")});
        ActivityController<Launcher> again = Robolectric.buildActivity(Launcher.class).setup();
        waitFor(() -> settled(again.get()));
        icon = shown(again.get(), camera[2]);
        assertNotNull("相机 on a page of the desktop", icon);
        assertArrayEquals(backedUp, new int[] {icon.screen, icon.cellX, icon.cellY});
        assertEquals("the backed-up desktop, nothing added", items, items(desktop));
        again.pause().stop().destroy();
    }

    /**
     * A backup on the device whose desktop holds no icon is not put in place: the restore screen
     * says the restore failed, and the desktop keeps its own icons.
     */
    @Test
    public void aBackupWithAnEmptyDesktopIsNotRestored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase desktop = new com.tencent.qlauncher.db.LauncherDBHelper(app).getWritableDatabase();
        closeWritten(desktop);
        zipDesktop(app);
        desktop = SQLiteDatabase.openDatabase(app.getDatabasePath("launcher.db").getPath(), null, 0);
        desktop.insert("items", null, icon(StartRunner.APPS[0], 0));
        closeWritten(desktop);

        Robolectric.buildActivity(BackupActivity.class,
                new Intent().putExtra(BackupActivity.BACK_STR, BackupActivity.RESTORE_CMD)).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.backup_restore_restore_fail), ShadowToast.getTextOfLatestToast());
        desktop = SQLiteDatabase.openDatabase(app.getDatabasePath("launcher.db").getPath(), null, 0);
        android.database.Cursor c = desktop.query("items", new String[] {"packageName"}, null, null, null, null, null);
        assertEquals(1, c.getCount());
        c.close();
        desktop.close();
    }

    /**
     * An app of the backup that isn't installed is offered and its download starts; back then asks
     * whether to go on downloading, and with the box unchecked, 退出 drops the unfinished download
     * from the restore (nothing is left to resume) and goes back to the desktop.
     */
    @Test
    public void quittingTheDownloadsWithTheBoxUncheckedDropsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the backup's desktop holds an installed app and one that isn't installed
        String[] notes = StartRunner.APPS[2];
        StartRunner.installApps(new String[][] {StartRunner.APPS[0]});
        SQLiteDatabase desktop = new com.tencent.qlauncher.db.LauncherDBHelper(app).getWritableDatabase();
        desktop.insert("items", null, icon(StartRunner.APPS[0], 0));
        desktop.insert("items", null, icon(notes, 1));
        closeWritten(desktop);
        zipDesktop(app);
        // the app store knows where to download the app
        server.handle("appgroup", "getAppBatch", (req, ans) -> {
            AppDetailS detail = new AppDetailS();
            detail.pkgName = notes[0];
            detail.apkUrl = server.url() + "notes.apk";
            detail.fileSize = 1024;
            GetAppBatchRsp rsp = new GetAppBatchRsp();
            rsp.mAppDetail = new java.util.HashMap<String, AppDetailS>(Collections.singletonMap(notes[0], detail));
            ans.put("rsp", rsp);
        });

        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class,
                new Intent().putExtra(BackupActivity.BACK_STR, BackupActivity.RESTORE_CMD)).setup().get();
        android.widget.ListView list = screen.findViewById(R.id.restore_list);
        waitFor(() -> list.getCount() == 1);
        screen.findViewById(R.id.restore_app_btn).performClick();
        waitFor(() -> list.getAdapter() == screen.restoreAdapter && list.getCount() > 0);
        assertEquals(1, BackupManager.getInstance().getUninstalledApps().size());

        screen.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<View>(Collections.singletonList(quit.findViewById(R.id.dialog_content_layout)));
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof android.widget.CheckBox) {
                v.performClick();
            }
            for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
                views.add(((ViewGroup) v).getChildAt(k));
            }
        }
        quit.findViewById(R.id.dialog_btn_right).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull("back to the desktop", started(next -> next.getBooleanExtra("Launcher.EXTRA_KEY_FROM_BACKUP", false)));
        assertTrue("nothing left to resume", BackupManager.getInstance().getUninstalledApps().isEmpty());
    }

    /** Closes the database with its log written into its file, which is what a copy of the file holds. */
    /** Puts the desktop database as it stands into the backup zip on the device. */
    private static void zipDesktop(Application app) throws java.io.IOException {
        java.io.File zip = new java.io.File(FileUtils.getBackupZipPath());
        zip.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new java.io.FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("databases/launcher.db"));
        out.write(FileUtils.readBytes(app.getDatabasePath("launcher.db")));
        out.close();
    }

    private static void closeWritten(SQLiteDatabase db) {
        android.database.Cursor c = db.rawQuery("PRAGMA wal_checkpoint(TRUNCATE)", null);
        c.moveToFirst();
        c.close();
        db.close();
    }

    /** The desktop's rows: title and place (container, screen, cell). */
    private static List<String> items(String desktop) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(desktop, null, 0);
        android.database.Cursor c = db.rawQuery("select title, container, screen, cellX, cellY from items order by _id", null);
        List<String> rows = new ArrayList<String>();
        while (c.moveToNext()) {
            rows.add(c.getString(0) + " @" + c.getLong(1) + "/" + c.getInt(2) + "/" + c.getInt(3) + "," + c.getInt(4));
        }
        c.close();
        db.close();
        return rows;
    }

    /** The desktop is loaded and shows an icon of each installed app on its pages. */
    private static boolean settled(Launcher launcher) {
        boolean all = launcher.getLauncherUI().isLoadCompleted() && !launcher.getLauncherUI().isLoading();
        for (String[] app : StartRunner.APPS) {
            all &= shown(launcher, app[2]) != null;
        }
        return all;
    }

    /** The app's icon shown on a page of the desktop (not in a folder), or null. */
    private static ItemInfo shown(Launcher launcher, String label) {
        List<View> views = new ArrayList<View>(Collections.singletonList(launcher.getWorkspace()));
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v.getTag() instanceof AppShortcutInfo && v.getParent() instanceof CellLayout
                    && label.equals(String.valueOf(((AppShortcutInfo) v.getTag()).title))) {
                return (ItemInfo) v.getTag();
            }
            for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
                views.add(((ViewGroup) v).getChildAt(k));
            }
        }
        return null;
    }

    /** An app's icon on the desktop's first page. */
    private static ContentValues icon(String[] app, int cellX) {
        ContentValues v = new ContentValues();
        v.put("title", app[2]);
        v.put("itemType", 0);
        v.put("container", -100);
        v.put("screen", 0);
        v.put("cellX", cellX);
        v.put("cellY", 0);
        v.put("spanX", 1);
        v.put("spanY", 1);
        v.put("packageName", app[0]);
        v.put("className", app[1]);
        v.put("intent", PackageUtils.makeLauncherIntent(new ComponentName(app[0], app[1])).toUri(0));
        return v;
    }
}
