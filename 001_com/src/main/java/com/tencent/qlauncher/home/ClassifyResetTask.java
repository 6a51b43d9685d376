/*
 * A background task refreshes the layout-optimisation units and the event messages, preloads their
 * icons and resources in preloadMode, and calls the game widget manager's refreshIfStale. It
 * returns null and defines no post-execute step.
 */
package com.tencent.qlauncher.home;

import android.content.Context;

import com.tencent.qlauncher.event.opt.EventOptManager;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetManager;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class ClassifyResetTask extends AsyncTaskCompat<Void, Void, Void> {
    final LauncherReceiver receiver;
    final Context context;
    /**
     * Passed unchanged to both preload calls.
     */
    final int preloadMode;

    ClassifyResetTask(LauncherReceiver launcherReceiver, Context context, int preloadMode) {
        this.receiver = launcherReceiver;
        this.context = context;
        this.preloadMode = preloadMode;
    }

    private Void refresh(Void... params) {
        LayoutOptManager.getInstance(this.context).checkNewUnits(false);
        LayoutOptManager.getInstance(this.context).preloadIcons(this.preloadMode);
        EventOptManager.getInstance().refreshMsgs(false, false);
        EventOptManager.getInstance().preloadResources(this.preloadMode);
        OptGameWidgetManager.getInstance().refreshIfStale();
        return null;
    }

    @Override // com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat
    protected Void doInBackground(Void[] params) {
        return refresh(params);
    }
}
