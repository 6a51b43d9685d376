/*
 * Broadcast receiver that maps a test action to a workspace grid size. It posts an
 * AutoTestLayoutTask with that size, this receiver and the app's launcher manager through
 * LauncherManagerRefined.postToWorker. An action matching none of the three names gives a 4x4
 * grid.
 */
package com.tencent.qlauncher.autotest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.LauncherManagerRefined;

public class AutoTestManager extends BroadcastReceiver {

    private final String layout4x4Action = "qlauncher_auto_test_action_perform_layout_4x4";
    private final String layout4x5Action = "qlauncher_auto_test_action_perform_layout_4x5";
    private final String layout5x5Action = "qlauncher_auto_test_action_perform_layout_5x5";

    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // These initial 4x5 values are always overwritten by the branches below, so they never
        // reach the task.
        int cellCountX = 4;
        int cellCountY = 5;
        String action = intent.getAction();
        if (TextUtils.equals(layout4x4Action, action)) {
            cellCountX = 4;
            cellCountY = 4;
        } else if (TextUtils.equals(layout5x5Action, action)) {
            cellCountX = 5;
            cellCountY = 5;
        } else if (TextUtils.equals(layout4x5Action, action)) {
            cellCountX = 4;
            cellCountY = 5;
        } else {
            cellCountX = 4;
            cellCountY = 4;
        }

        LauncherManagerRefined lm = LauncherApp.getInstance().getLauncherManager();
        LauncherApp.getInstance().getLauncherManager();
        LauncherManagerRefined.postToWorker(new AutoTestLayoutTask(this, cellCountX, cellCountY, lm));
    }

}
