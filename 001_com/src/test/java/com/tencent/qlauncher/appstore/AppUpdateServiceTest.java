/*
 * Checks the app update check with two installed packages and latest versions set in
 * AppUpdateManager: mail moves from version code 3 to 5, camera stays at 7. The test starts
 * AppUpdateService as the store does, listens for ACTION_APP_UPDATE on LocalBroadcastManager and
 * idles the main looper until a result arrives. It then reads the stored updates through
 * AppUpdateDao and polls the broadcasts sent by the app for the desktop's market-update intent.
 * tearDown clears the latest versions so that no later test sees them.
 */
package com.tencent.qlauncher.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.apkupdate.AppUpdateManager;
import com.tencent.apkupdate.logic.model.AppUpdateInfo;
import com.tencent.qlauncher.appstore.db.AppUpdateDao;
import com.tencent.qlauncher.home.Launcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The update check the app store starts finds the installed apps the market has a newer
 * version of, stores them in AppUpdateProvider and tells the store and the desktop.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateServiceTest {

    /**
     * The installed version code and name are what the check compares with the latest versions set
     * below.
     */
    private static void install(Application app, String pkg, int versionCode, String versionName) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = versionCode;
        pi.versionName = versionName;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    @After
    public void tearDown() {
        AppUpdateManager.clearLatest();
    }

    @Test
    public void newerVersionsAreFoundStoredAndAnnounced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.mail", 3, "1.0");
        install(app, "com.example.camera", 7, "2.1");
        AppUpdateManager.setLatest("com.example.mail", 5, "1.2", "http://127.0.0.1/mail.apk", 2048);
        // Camera's latest code equals its installed 7, so only mail, 3 below 5, is expected as an
        // update.
        AppUpdateManager.setLatest("com.example.camera", 7, "2.1", "http://127.0.0.1/camera.apk", 4096);

        final CopyOnWriteArrayList<Intent> results = new CopyOnWriteArrayList<Intent>();
        // Registered before the service starts, so the store's broadcast cannot arrive before
        // anyone listens.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(AppUpdateService.ACTION_APP_UPDATE));

        // What AppStoreActivity does when the store opens.
        Robolectric.buildService(AppUpdateService.class, new Intent(app, AppUpdateService.class))
                .create().startCommand(0, 1);
        // Waits up to ten seconds; LocalBroadcastManager delivers on the main looper, so that
        // looper is idled every round.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, results.size());
        assertTrue(results.get(0).getBooleanExtra("is_success", false));
        List<AppUpdateInfo> stored = AppUpdateDao.loadUpdates(app);
        assertEquals(1, stored.size());
        assertEquals("com.example.mail", stored.get(0).packageName);
        // The stored entry keeps the installed name 1.0 in versionName, while versionCode holds
        // the new code 5.
        assertEquals("1.0", stored.get(0).versionName);
        assertEquals("1.2", stored.get(0).newVersionName);
        assertEquals(5, stored.get(0).versionCode);

        // The check thread sends the desktop's broadcast just after the store's.
        Intent desktop = null;
        end = System.currentTimeMillis() + 10000;
        while (desktop == null && System.currentTimeMillis() < end) {
            // Every intent the app has sent is scanned again each round, and the last one with the
            // market-update action is kept.
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if (Launcher.ACTION_MARKET_UPDATE_PUSH_MSG.equals(i.getAction())) {
                    desktop = i;
                }
            }
            Thread.sleep(10);
        }
        assertTrue(desktop.getBooleanExtra("Launcher.EXTRA_IS_SHOW_PUSH", false));
        // The tag is checked as the string "1", not a number.
        assertEquals("1", desktop.getStringExtra("Launcher.EXTRA_KEY_TAG"));
    }
}
