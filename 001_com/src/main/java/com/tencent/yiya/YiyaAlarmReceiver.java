/*
 * Handles alarm broadcasts by reading the "alarm" id extra and loading the enabled rows for that
 * id. If any rows match, it shows them; either way it then deletes the row. When the phone is idle
 * and module state 1 is 0, it wakes the device and opens Launcher with "time" and "label" extras.
 * Otherwise it creates an AlarmPopup.
 */
package com.tencent.yiya;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.module.ModuleManager;
import com.tencent.yiya.provider.AlarmDatabase;
import com.tencent.yiya.provider.YiyaAlarm;

import java.util.List;

import qrom.component.log.QRomLog;

public class YiyaAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        QRomLog.trace("YiyaAlarmReceiver", "onReceive() action = " + action);
        if (AlarmDatabase.ACTION_ALARM.equals(action)) {
            // -1 marks a missing extra, in which case nothing is shown or deleted.
            final long alarmId = intent.getLongExtra("alarm", -1L);
            if (alarmId != -1L) {
                // Only enabled rows match. A disabled or already deleted alarm gives an empty
                // list, and then nothing is shown.
                String selection = AlarmDatabase.buildSelection(alarmId, " AND enabled=1");
                List list = AlarmDatabase.queryAlarms(context, selection, null, null);
                if (list != null && !list.isEmpty()) {
                    showAlarmNotification(context, list);
                }
                // Deleting even after a successful show makes each stored alarm fire once.
                AlarmDatabase.deleteAlarm(context, alarmId);
            }
        }
    }

    private static void showAlarmNotification(Context context, List list) {
        String alarmText = null;
        String timeText = null;
        if (list != null) {
            int size = list.size();
            if (size > 0) {
                YiyaAlarm firstAlarm = (YiyaAlarm) list.get(0);
                // The first label is taken as is, and later labels only when non-empty; for
                // example "Meeting", "" and "Call" give "Meeting, Call".
                StringBuilder stringBuilder = new StringBuilder(128).append(firstAlarm.label);
                for (int i = 1; i < size; i++) {
                    String alarmLabel = ((YiyaAlarm) list.get(i)).label;
                    if (!TextUtils.isEmpty(alarmLabel)) {
                        stringBuilder.append(", ").append(alarmLabel);
                    }
                }

                alarmText = stringBuilder.toString();
                // The time shown comes from the first alarm only.
                timeText = AlarmDatabase.formatTime(firstAlarm.hour, firstAlarm.minutes);
            }
        }
        
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This is the same condition under which YiyaAlarmDialog plays its ringtone.
        if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE
                && ModuleManager.getInstance().getModuleState(1) == 0) {
            AlarmWakeHelper.wakeUp(context);
            Intent launcherIntent = new Intent(context, Launcher.class);
            launcherIntent.putExtra("time", timeText);
            launcherIntent.putExtra("label", alarmText);
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launcherIntent);
        } else {
            // The popup object is not kept, so its constructor has to do all the displaying.
            new AlarmPopup(context, alarmText, timeText);
        }
    }
}
