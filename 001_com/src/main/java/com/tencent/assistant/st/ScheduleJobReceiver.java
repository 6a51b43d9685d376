/*
 * An Android broadcast receiver that acts only on its own schedule action string and ignores any
 * other intent.
 */
package com.tencent.assistant.st;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The search SDK's twice-a-day alarm: sends whatever stats are stored.
 */
public final class ScheduleJobReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant comes first in equals, so a null action is ignored instead of throwing.
        if ("com.tencent.assistant.searchsdk.action.SCHEDULE_JOB".equals(intent.getAction())) {
            StatReporter.getInstance().scheduleReport(true);
        }
    }
}
