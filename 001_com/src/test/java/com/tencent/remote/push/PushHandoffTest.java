/*
 * Checks the push handoff: an encoded command given to QubeRemoteManager.forwardPushMessage is
 * decoded and acted on elsewhere. The only effect the test can see is a row in the statistics
 * table, so keptRows counts those rows and the test polls it. Statistics.init runs first, on this
 * test's application.
 */
package com.tencent.remote.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import TRom.CmdMsg;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.remote.QubeRemoteManager;
import com.tencent.tms.db.QCommonDbHelper;
import com.tencent.tms.engine.statistics.UserStatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qrom.component.push.wup.PushCodec;

/**
 * A command the push channel delivers (TcmRegisterListener hands it to
 * QubeRemoteManager) reaches the launcher's push manager, which acts on it (an upgrade notice is
 * counted).
 */
@RunWith(RobolectricTestRunner.class)
public class PushHandoffTest {

    /**
     * Counts rows in the statistics table for type 0; a null cursor counts as zero, and the cursor
     * is closed on every path.
     */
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
    public void aPushedUpgradeNoticeReachesThePushManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Statistics.init(app);
        CmdMsg cmd = new CmdMsg();
        cmd.sCmd = "qubeUpgradeForNtf";

        QubeRemoteManager.getInstance().forwardPushMessage(7, 3, PushCodec.encode(cmd), false);

        // Up to 200 rounds of 25 ms, about five seconds, stopping once the first row appears.
        for (int k = 0; k < 200 && keptRows(app) == 0; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("the push manager counted the notice", 1, keptRows(app));

        CmdMsg unknown = new CmdMsg();
        unknown.sCmd = "no_such_ntf";
        QubeRemoteManager.getInstance().forwardPushMessage(8, 3, PushCodec.encode(unknown), false);
        // Nothing is awaited for the unknown command, so a fixed wait plus one idle gives it time
        // to act before the count is checked again; it must still be 1.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("an unknown command changes nothing", 1, keptRows(app));
    }
}
