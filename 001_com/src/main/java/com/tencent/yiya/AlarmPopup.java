/*
 * Shows the alarm dialog with the given texts as a system overlay window, so it appears over other
 * apps.
 */
package com.tencent.yiya;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * The alarm screen shown over whatever is in front (a call, another module) when the launcher can't
 * be brought up: the alarm dialog in a window of its own.
 */
final class AlarmPopup {
    final YiyaAlarmDialog dialog;

    AlarmPopup(Context context, String alarmText, String timeText) {
        dialog = new YiyaAlarmDialog(context);
        dialog.setAlarmText(alarmText, timeText);
        // The type must be set before show; from API 26 apps may no longer use TYPE_SYSTEM_ALERT,
        // so the overlay type is used there, and both need the draw-over-apps permission.
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
}
