package com.tencent.qlauncher.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.db.LauncherFunctionDataHelper;

/**
 * The reply notification was swiped away: its replies count as seen.
 */
public final class FeedBackDeleteReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.tencent.qlauncher.lite.FEED_BACK_DELETE_ACTION".equals(intent.getAction())) {
            new LauncherFunctionDataHelper().markAllMessagesSeen();
        }
    }
}
