/*
 * Parses a shortcut intent into an item. If parsing succeeds and no classify manager is present,
 * it runs the shared installItem path inherited from ItemInstallTask.
 */
package com.tencent.qlauncher.home;

import android.content.Intent;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.preference.classify.ClassifyManagerProvider;

final class InstallIntentTask extends ItemInstallTask {
    final LauncherManagerRefined intentLauncher;
    
    private Intent intent;

    public InstallIntentTask(LauncherManagerRefined launcher, HomeViewCallback callback, Intent intent) {
        super(launcher, callback);
        this.intentLauncher = launcher;
        this.intent = intent;
    }

    @Override
    public final void run() {
		if (this.intent != null) {
			AppShortcutInfo item = this.intentLauncher.parseShortcutIntent(intent);
            // A null parse result or an active classify manager drops the request without any
            // feedback.
            if (item != null && !ClassifyManagerProvider.getInstance().hasManager()) {
                installItem(item);
            }
		}
    }
}
