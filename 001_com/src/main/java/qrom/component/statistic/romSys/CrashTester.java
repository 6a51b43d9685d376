/*
 * Broadcast receiver that throws an IllegalArgumentException, crashing the receiving process, when
 * it gets the test-crash action. For any other action it only asks StatisticCore for the QIMEI.
 */
package qrom.component.statistic.romSys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import qrom.component.statistic.basic.StatisticCore;

public class CrashTester extends BroadcastReceiver {
    static String logTag = "====CrashTester";
    private static boolean receiverRegistered = false;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if ("com.test.qrom.CrashTester".equals(intent.getAction())) {
            throw new IllegalArgumentException("=== test crash ===");
        } else {
            StatisticCore.getInstance().getQimei();
        }
    }
}
