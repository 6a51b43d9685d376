package com.tencent.qlauncher.engine.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.qq.jce.wup.UniPacket;
import com.tencent.beacon.event.UserAction;
import com.tencent.tms.db.QCommonDbHelper;
import com.tencent.tms.engine.statistics.QubeStatService;
import com.tencent.tms.engine.statistics.UserStatAction;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.wup.WupServer;

/**
 * Job 4: an action the launcher counts is kept, and once on wifi the stat service reports it to
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private WupServer server;

    @Before
    public void setUp() throws Exception {
        server = WupServer.start(0);
        System.setProperty("qrom.wup.server", server.url());
    }

    @After
    public void tearDown() {
        server.close();
        System.clearProperty("qrom.wup.server");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int k = 0; k < 200 && !done.getAsBoolean(); k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private List<UniPacket> reports() {
        return server.requests("beacon", "onUserAction");
    }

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
        Cursor c = UserStatManager.queryDb(app, QCommonDbHelper.getUriForType(0), new String[] {"id"}, null, null, null);
        try {
            return c == null ? 0 : c.getCount();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Test
    public void countsAnActionAndReportsItOnWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start bound the plugin framework's package service (LauncherApp).
        shadowOf(app).clearStartedServices();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);

        // The desktop's post-load step starts statistics; a screen counts an action.
        Statistics.init(app);
        Statistics.logActionWithValue("QLAUNCHER_WIFI_COUNT_607", 3);
        waitFor(() -> keptRows(app) > 0);
        assertEquals("the action is kept until it is reported", 1, keptRows(app));

        // The switch to wifi asks for a report; the first one after install comes two minutes later.
        UserStatAction.reportAsync(app);
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            started[0] = shadowOf(app).getNextStartedService();
            return started[0] != null;
        });
        assertNotNull("the stat service is started", started[0]);
        assertEquals(QubeStatService.class.getName(), started[0].getComponent().getClassName());
        Robolectric.buildService(QubeStatService.class, started[0]).create().startCommand(0, 1);

        waitFor(() -> counted() != null);
        UserAction.Event event = counted();
        assertNotNull("the counted action reached the server", event);
        assertEquals("3", event.params.get("sDataValue"));
        assertEquals("sDataTypeCount", event.params.get("sDateType"));
        waitFor(() -> keptRows(app) == 0);
        assertEquals("a reported row is dropped", 0, keptRows(app));
    }
}
