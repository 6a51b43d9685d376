/*
 * Shows a short "shortcut already exists" toast; it is run through the launcher's main handler.
 */
package com.tencent.qlauncher.home;

import android.widget.Toast;

import com.tencent.qqlauncher.R;

final class ShortcutExistToast implements Runnable {
    final ShortcutInstallTask task;

    ShortcutExistToast(ShortcutInstallTask task) {
        this.task = task;
    }

    public final void run() {
        Toast.makeText(this.task.shortcutLauncher.context, R.string.toast_shortcut_exist, Toast.LENGTH_SHORT).show();
    }
}
