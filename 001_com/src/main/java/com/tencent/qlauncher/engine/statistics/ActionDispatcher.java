package com.tencent.qlauncher.engine.statistics;

import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.LauncherApp;

/**
 * The daily active-user count by entry. An entry the user works through (the touch tools' quick
 * links 5, the tool folder 9) dispatches its type; those screens may run outside the launcher's
 * process, so the type goes to it as CommonReceiver's ACTION_DAU_STAT broadcast, and reportDau
 * records it there.
 */
public final class ActionDispatcher {

    static final String ACTION_DAU_STAT = "com.tencent.qlauncher.action.ACTION_DAU_STAT";
    static final String EXTRA_KEY_DAU_STAT_TYPE = "EXTRA_KEY_DAU_STAT_TYPE";

    private static ActionDispatcher instance;

    private ActionDispatcher() {
    }

    public static synchronized ActionDispatcher getInstance() {
        if (instance == null) {
            instance = new ActionDispatcher();
        }
        return instance;
    }

    public void dispatch(int type) {
        Context context = LauncherApp.getInstance();
        Intent intent = new Intent(ACTION_DAU_STAT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_KEY_DAU_STAT_TYPE, type);
        context.sendBroadcast(intent);
    }

    public void dispatchAction(int type) {
        dispatch(type);
    }

    public void reportDau(int type) {
        Statistics.logRecord("dau", String.valueOf(type));
    }
}
