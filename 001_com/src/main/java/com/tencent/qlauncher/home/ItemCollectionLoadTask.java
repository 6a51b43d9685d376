/*
 * A Runnable whose run only calls startFirstLoad on the held LauncherManagerRefined, on whatever
 * thread executes it; it keeps no state of its own.
 */
package com.tencent.qlauncher.home;

/**
 * The first load of the desktop (startFirstLoadAsync), on the boot thread: the first layout
 * (custom, ROM or classified default layout), which ends by setting first_load_finished.
 */
final class ItemCollectionLoadTask implements Runnable {
    final LauncherManagerRefined launcher;

    ItemCollectionLoadTask(LauncherManagerRefined launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.startFirstLoad();
    }
}
