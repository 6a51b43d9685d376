/*
 * Main-thread step after a shortcut is stored. It shows the item with an animated add when the
 * callback is still current, and shows an "installed" toast either way.
 */
package com.tencent.qlauncher.home;

import android.widget.Toast;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

final class ShortcutInstalledRunnable implements Runnable {
    final ShortcutInstallTask task;
    final AppShortcutInfo item;

    ShortcutInstalledRunnable(ShortcutInstallTask task, AppShortcutInfo item) {
        this.task = task;
        this.item = item;
    }

    public final void run() {
        if (this.task.callback != null && this.task.callback == this.task.shortcutLauncher.getLauncherCallbacks()) {
            List items = new ArrayList(2);
            // The ItemPair constructor marks the item through onDefaultChanged(true).
            items.add(new ItemPair(null, this.item, null));
            this.task.callback.addItemsAnimated(items, true);
        }
        // The toast appears even when the view update was skipped.
        Toast.makeText(this.task.shortcutLauncher.context, R.string.toast_shortcut_installed, Toast.LENGTH_SHORT).show();
    }
}
