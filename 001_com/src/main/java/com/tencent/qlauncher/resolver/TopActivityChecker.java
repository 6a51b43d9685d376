/*
 * Reads the class name of the top running activity and compares it with the window manager's watch
 * list. A match sends message 160 to the manager's handler; no match dismisses the current popup.
 */
package com.tencent.qlauncher.resolver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qlauncher.lite.touchtools.ui.PopupManager;

import java.util.Iterator;

final class TopActivityChecker implements Runnable {
    final ResolverWindowManager windowManager;

    TopActivityChecker(ResolverWindowManager manager) {
        this.windowManager = manager;
    }

    @Override
    public final void run() {
        ActivityManager activityManager = (ActivityManager) this.windowManager.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Assumes at least one running task is returned; an empty list would make get(0) throw.
        RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
        String str = runningTaskInfo.topActivity.getClassName();
        Iterator it = this.windowManager.mWatchClasses.iterator();
        while (it.hasNext()) {
            // Returns at the first match, so the popup is dismissed only when no watched class
            // equals the top activity.
            if (TextUtils.equals((String) it.next(), str)) {
                Message message = this.windowManager.mHandler.obtainMessage();
                message.what = 160;
                this.windowManager.mHandler.sendMessage(message);
                return;
            }
        }
        PopupManager.getInstance().dismissPopup();
    }
}
