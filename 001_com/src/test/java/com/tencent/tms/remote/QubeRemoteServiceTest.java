/*
 * Runs the GUID fetch across a simulated process boundary. A local WupServer answers as the login
 * server, found through a system property, and the service's binder is wrapped so every call
 * becomes a parceled transaction. The test registers that binder for QubeRemoteService with the
 * shadow application, starts the launcher's connection, and polls until RemoteWupHandler holds the
 * GUID and the "qrom_wup_manager" preferences store it. setUp clears both singletons and tearDown
 * closes the server and clears the property, so each test starts as a fresh install.
 */
package com.tencent.tms.remote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import TRom.common.LoginRsp;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.remote.RemoteWupHandler;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import qrom.component.wup.QRomWupDataBuilder;
import qrom.component.wup.QRomWupEnvironment;
import standin.wup.WupServer;

/**
 * A fresh install has no GUID: when the launcher connects to the remote WUP service at start, the
 * service asks the login server for one and keeps it, and the launcher reads it from there. The
 * service runs in its own process (":notify"): the launcher's calls reach it as parcels.
 */
@RunWith(RobolectricTestRunner.class)
public class QubeRemoteServiceTest {
    /**
     * Started for each test in setUp and closed in tearDown.
     */
    private WupServer server;

    @Before
    public void setUp() throws Exception {
        server = WupServer.start(0);
        // The server address is passed through this property, so the WUP requests go to the local
        // server.
        System.setProperty(QRomWupEnvironment.SERVER_PROPERTY, server.url());
        // A fresh install: both processes' singletons start anew (an earlier test may have left them).
        for (Class<?> c : new Class<?>[] {RemoteManager.class, RemoteWupHandler.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty(QRomWupEnvironment.SERVER_PROPERTY);
    }

    /** The service's binder as another process gets it: no local object, each call a transaction. */
    private static IBinder fromAnotherProcess(IBinder service) {
        // queryLocalInterface returns null, so the caller cannot use the service object itself and
        // must send every call through transact, with its arguments written to parcels.
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwards each transaction, with its parcels and flags, to the service's own
                // binder.
                return service.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void aFreshInstallFetchesItsGuidWhenTheLauncherConnects() throws Exception {
        byte[] guid = new byte[16];
        // A fixed byte pattern, so the expected hex string can be computed in advance.
        Arrays.fill(guid, (byte) 0x3c);
        String hex = QRomWupDataBuilder.byteToHexString(guid);
        // Queued answer for the login call; the GUID it carries is the one expected afterwards.
        server.answer("tromlogin", "login", "stLoginRsp", new LoginRsp(guid));
        Application app = RuntimeEnvironment.getApplication();

        // The system binds the service the manifest registers when the launcher connects at start.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QubeRemoteService.class),
                fromAnotherProcess(Robolectric.buildService(QubeRemoteService.class).create().get().onBind(null)));
        LauncherApp.getInstance().connectRemoteProcessForLauncher();
        // the GUID is set in memory first, then kept in the preferences
        for (int k = 0; k < 1000 && !(hex.equals(RemoteWupHandler.getInstance().getGuidHex())
                && hex.equals(app.getSharedPreferences("qrom_wup_manager", 0).getString("guid", null))); k++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        // Exactly one login request reached the server.
        assertEquals(1, server.requests("tromlogin", "login").size());
        assertEquals(hex, RemoteWupHandler.getInstance().getGuidHex());
        // kept for the next start
        assertEquals(hex, app.getSharedPreferences("qrom_wup_manager", 0).getString("guid", null));
    }
}
