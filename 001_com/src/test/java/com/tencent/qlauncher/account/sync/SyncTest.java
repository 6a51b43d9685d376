package com.tencent.qlauncher.account.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.ISyncAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.tencent.qlauncher.lite.touchtools.FloatViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/**
 * The account's periodic sync as the system runs it (binding the manifest's sync service and
 * starting a sync): with the desktop not running, it wakes the floating touch tool, once.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private static Intent syncOnce(ISyncAdapter adapter) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start bound the plugin framework's package service (LauncherApp).
        shadowOf(app).clearStartedServices();
        // the system's sync manager is the caller
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(null, "com.tencent.qqlauncher.account.sync.provider",
                new Account("10002", "com.tencent.qqlauncher.account"), new Bundle());
        Intent started = null;
        for (int k = 0; k < 100 && started == null; k++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedService();
        }
        return started;
    }

    @Test
    public void aSyncWithoutTheDesktopStartsTheTouchToolOnce() throws Exception {
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent("android.content.SyncAdapter")));

        Intent started = syncOnce(adapter);
        assertNotNull("the touch tool", started);
        assertEquals(FloatViewService.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("start_falg", -1));

        assertNull(syncOnce(adapter));
    }
}
