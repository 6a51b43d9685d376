/*
 * Checks the statistics path of the push process: an action counted through Statistics is kept in
 * a local table, and after wifi arrives a QubeStatService run sends it to the WupServer as a
 * beacon onUserAction request. The test application takes on the push process's name so its
 * startup registers the network listener. The test then drives that listener directly, advances
 * the main-looper clock until the service is asked to start, and starts the service by hand.
 * Reports are read back from the server's recorded requests, and the kept row must be gone
 * afterwards.
 */
package com.tencent.qlauncher.engine.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.qq.jce.wup.UniPacket;
import com.tencent.beacon.event.UserAction;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.tms.db.QCommonDbHelper;
import com.tencent.tms.engine.statistics.QubeStatService;
import com.tencent.tms.engine.statistics.UserStatManager;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.wup.WupServer;

/**
 * An action the launcher counts is kept, and once on wifi the stat service reports it to
 * the stand-in server (the push process's network listener asks for the report).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StatisticsTest.PushProcessApp.class)
public class StatisticsTest {

    private WupServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the URL is put in the property the tearDown
        // clears.
        server = WupServer.start(0);
        System.setProperty("qrom.wup.server", server.url());
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty("qrom.wup.server");
    }

    /**
     * Up to 200 rounds of 25 ms, about 5 s, idling the main looper each time; it returns quietly
     * on timeout and the caller's assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int k = 0; k < 200 && !done.getAsBoolean(); k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private List<UniPacket> reports() {
        return server.requests("beacon", "onUserAction");
    }

    /**
     * Returns the event of the first recorded beacon report whose key is this action's, or null if
     * none has arrived.
     */
    private UserAction.Event counted() {
        for (UniPacket p : reports()) {
            UserAction.Event e = p.get("stEvent");
            if ("QLAUNCHER_WIFI_COUNT_607".equals(e.key)) {
                return e;
            }
        }
        return null;
    }

    private static int keptRows(Context app) {
        // Counts the rows behind the type-0 URI; a null cursor counts as zero, and the cursor is
        // always closed.
        Cursor c = UserStatManager.queryDb(app, QCommonDbHelper.getUriForType(0), new String[] {"id"}, null, null, null);
        try {
            return c == null ? 0 : c.getCount();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** The host's part: the Application as the push process (":tcm_service") starts it. */
    public static class PushProcessApp extends LauncherApp {
        @Override
        protected void attachBaseContext(Context base) {
            // The name is set before super.attachBaseContext, so the application's startup already
            // sees itself as the push process.
            ShadowApplication.setProcessName(AppConstants.PACKAGE_NAME + ":tcm_service");
            super.attachBaseContext(base);
        }
    }

    /** The process's network listener (UserStatAction's), once registered. */
    private static BroadcastReceiver listener(Application app) {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // The listener is found by its generated class name, so it is null until the push
            // process's startup has registered it.
            if (w.getBroadcastReceiver().getClass().getName().equals("com.tencent.tms.engine.statistics.UserStatAction$7")) {
                return w.getBroadcastReceiver();
            }
        }
        return null;
    }

    @Test
    public void keptActionsAreReportedOnceOnWifi() throws Exception {
        // The host started the push process (its receivers hear network changes); its start-up task
        // (LauncherAppInitTask) starts statistics there. The device is on mobile data.
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> listener(app) != null);
        assertNotNull("the push process listens for the network", listener(app));
        // Services started during startup are dropped, so the loop below sees only those started
        // after wifi arrives.
        shadowOf(app).clearStartedServices();

        // A screen counts an action; it is kept until it is reported.
        Statistics.logActionWithValue("QLAUNCHER_WIFI_COUNT_607", 3);
        waitFor(() -> keptRows(app) > 0);
        assertEquals("the action is kept until it is reported", 1, keptRows(app));

        // Wifi comes (the change is handed to this process's listener only: Robolectric would also
        // hand a broadcast to the other processes' receivers); the first report after install
        // comes two minutes later.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // The intent goes to this one receiver rather than being broadcast, so no other receiver
        // in the test reacts to it.
        listener(app).onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            // Each round moves the main-looper clock on by two minutes, so the delayed first
            // report comes due without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            // Drains every started service and keeps the last one aimed at QubeStatService; other
            // started services are ignored.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                started[0] = i.getComponent() != null
                        && QubeStatService.class.getName().equals(i.getComponent().getClassName()) ? i : started[0];
            }
            return started[0] != null;
        });
        assertNotNull("the stat service is started", started[0]);
        // Robolectric only records started services, so the service is built and given its start
        // command here to send the report.
        Robolectric.buildService(QubeStatService.class, started[0]).create().startCommand(0, 1);

        waitFor(() -> counted() != null);
        UserAction.Event event = counted();
        assertNotNull("the counted action reached the server", event);
        // The report carries the counted value 3 as text, with its type under the key sDateType.
        assertEquals("3", event.params.get("sDataValue"));
        assertEquals("sDataTypeCount", event.params.get("sDateType"));
        // The row is deleted only after the report went out, so this waits for it separately.
        waitFor(() -> keptRows(app) == 0);
        assertEquals("a reported row is dropped", 0, keptRows(app));
    }
}
