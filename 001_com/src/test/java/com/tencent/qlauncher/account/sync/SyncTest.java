/*
 * Checks the launcher's sync account and its sync adapter under Robolectric. One test starts the
 * Launcher after installing the apps and polls until both the account of the sync type and its
 * periodic sync exist. The other creates SyncService, wraps its binder as an ISyncAdapter and
 * calls startSync as the system would. syncOnce clears the earlier started services, sets the
 * system uid as caller and polls for the next started service, returning null if none comes;
 * tearDown destroys the Launcher only when a test built it.
 */
package com.tencent.qlauncher.account.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.Intent;
import android.content.PeriodicSync;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;

import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.lite.touchtools.FloatViewService;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The account's periodic sync as the system runs it (binding the manifest's sync service and
 * starting a sync): with the desktop not running, it wakes the floating touch tool, once. The
 * launcher's start adds the account of the sync type and sets its periodic sync.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Null unless a test starts the desktop; tearDown then destroys it so that the activity does
     * not outlive the test.
     */
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static Intent syncOnce(ISyncAdapter adapter) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start bound the plugin framework's package service (LauncherApp).
        shadowOf(app).clearStartedServices();
        // the system's sync manager is the caller
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // The sync context argument is null; only the authority, the account and an empty bundle
        // are passed.
        adapter.startSync(null, "com.tencent.qqlauncher.account.sync.provider",
                new Account("10002", "com.tencent.qqlauncher.account"), new Bundle());
        Intent started = null;
        // The service may be started after startSync returns, so the queue is polled up to 100
        // times at 20 ms, about two seconds; null means nothing was started.
        for (int k = 0; k < 100 && started == null; k++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedService();
        }
        return started;
    }

    @Test
    public void theStartAddsTheSyncAccountWithItsPeriodicSync() throws Exception {
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        String type = "com.tencent.qlauncher.account.sync.syncadapter";
        String authority = "com.tencent.qqlauncher.account.sync.provider";
        // the account is added first, its sync settings just after (off the main thread)
        for (int k = 0; k < 400 && (accounts.getAccountsByType(type).length == 0
                || ContentResolver.getPeriodicSyncs(accounts.getAccountsByType(type)[0], authority).isEmpty()); k++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, accounts.getAccountsByType(type).length);
        Account account = accounts.getAccountsByType(type)[0];
        // Besides the periodic entry, automatic sync must be switched on for this authority.
        assertTrue(ContentResolver.getSyncAutomatically(account, authority));
        List<PeriodicSync> syncs = ContentResolver.getPeriodicSyncs(account, authority);
        assertEquals(1, syncs.size());
        // The period is in seconds: 20 * 60 = 1200, one sync every twenty minutes.
        assertEquals(20 * 60, syncs.get(0).period);
    }

    @Test
    public void aSyncWithoutTheDesktopStartsTheTouchToolOnce() throws Exception {
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        // The intent's action is the one a sync adapter is bound with; asInterface wraps the
        // returned binder so the calls go through the ISyncAdapter stub.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent("android.content.SyncAdapter")));

        Intent started = syncOnce(adapter);
        assertNotNull("the touch tool", started);
        assertEquals(FloatViewService.class.getName(), started.getComponent().getClassName());
        // The extra key is spelled as it stands, start_falg; the default of -1 makes a missing
        // extra fail the check.
        assertEquals(2, started.getIntExtra("start_falg", -1));

        // A second sync through the same adapter starts no service, which is what limits the start
        // to once.
        assertNull(syncOnce(adapter));
    }
}
