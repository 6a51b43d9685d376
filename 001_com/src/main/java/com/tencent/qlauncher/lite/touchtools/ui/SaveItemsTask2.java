/*
 * Writes the shared static item list through TouchItemDao with mode 2 on an AsyncTask background
 * thread, away from the UI thread.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.os.AsyncTask;

import com.tencent.qlauncher.lite.touchtools.db.TouchItemDao;

final class SaveItemsTask2 extends AsyncTask {
    final TouchUsePanel owner;

    SaveItemsTask2(TouchUsePanel panel) {
        owner = panel;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        try {
            // Only a full nine-slot grid is written; a null or partial list is skipped, and
            // database errors are printed.
            if (TouchUsePanel.items == null || TouchUsePanel.items.size() != 9) {
                return null;
            }
            TouchItemDao.saveItems(owner.context, TouchUsePanel.items, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
