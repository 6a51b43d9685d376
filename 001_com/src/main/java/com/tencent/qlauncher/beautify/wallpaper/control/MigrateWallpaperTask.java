/*
 * Runs WallpaperFileMigrator.migrateFiles on a background thread; it returns nothing and does no
 * completion work, so callers get no signal when migration ends.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class MigrateWallpaperTask extends AsyncTaskCompat {
    final WallpaperFileMigrator migrator;

    @Override
    protected final Object doInBackground(Object... params) {
        return runMigration((Void[]) params);
    }

    MigrateWallpaperTask(WallpaperFileMigrator wallpaperFileMigrator) {
        this.migrator = wallpaperFileMigrator;
    }

    private Void runMigration(Void... params) {
        this.migrator.migrateFiles();
        return null;
    }
}
