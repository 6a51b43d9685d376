/*
 * Reads the notification's app-or-URL target, builds an intent for it and starts it in a new task.
 * When nothing can be opened it logs instead of failing.
 */
package com.tencent.remote.msgtromhelper;

import TRom.NotifyMsg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import qrom.component.log.QRomLog;

/** Does what a clicked push notification asks: open its URL, or start its app. */
final class NotifyMsgClickHandler {

    private NotifyMsgClickHandler() {
    }

    static void handle(Context context, NotifyMsg msg) {
        String target = msg.stActionParam == null ? null : msg.stActionParam.getSAppOrUrl();
        // A message with no action parameter, or with an empty target, does nothing.
        if (target == null || target.length() == 0) {
            return;
        }
        Intent intent;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        } else {
            // Null when the package isn't installed or has no launcher activity.
            intent = context.getPackageManager().getLaunchIntentForPackage(target);
        }
        if (intent == null) {
            QRomLog.w("NotifyMsgClickHandler", "nothing to open for " + target);
            return;
        }
        // Required because the context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            QRomLog.w("NotifyMsgClickHandler", e);
        }
    }
}
