/*
 * Adds a slice of loaded items to the loader's theme config callback, but only if that callback is
 * still the current one.
 */
package com.tencent.qlauncher.home.loader;

import java.util.List;

final class AddItemsRunnable implements Runnable {
    final LauncherDataLoader loader;
    final List items;
    final int start;
    final int count;

    AddItemsRunnable(LauncherDataLoader loader, List list, int start, int count) {
        this.loader = loader;
        this.items = list;
        this.start = start;
        this.count = count;
    }

    @Override
    public final void run() {
        // The identity check skips the work when themeConfig is null or no longer the same object
        // that getThemeConfig() returns.
        if (this.loader.themeConfig != null && this.loader.themeConfig == this.loader.getThemeConfig()) {
            // The end is passed as start plus count; for example, start 10 and count 5 passes 10
            // and 15.
            this.loader.themeConfig.addItemsAt(this.items, this.start, this.start + this.count);
        }
    }
}
