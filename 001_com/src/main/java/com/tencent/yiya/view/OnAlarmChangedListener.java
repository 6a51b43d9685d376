/*
 * Callback receiving the alarm object after the edit page has stored it.
 */
package com.tencent.yiya.view;

import com.tencent.yiya.provider.YiyaAlarm;

/** Told when the alarm edit page (AlarmEditFragment) has stored its alarm. */
public interface OnAlarmChangedListener {
    void onAlarmChanged(YiyaAlarm alarm);
}
