/*
 * Writes the panel's two shared static item lists to storage on a background thread, tagging the
 * first list with 1 and the second with 3.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.os.AsyncTask;

import com.tencent.qlauncher.lite.touchtools.db.TouchItemDao;

final class SaveItemsTask extends AsyncTask {
    final TouchOpenPanel panel;

    SaveItemsTask(TouchOpenPanel touchOpenPanel) {
        this.panel = touchOpenPanel;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        try {
            // only complete pages of nine items are stored
            if (TouchOpenPanel.primaryItems != null && TouchOpenPanel.primaryItems.size() == 9) {
                TouchItemDao.saveItems(this.panel.context, TouchOpenPanel.primaryItems, 1);
            }
            // Each list is checked separately, so a full second list is still saved when the first
            // is null or short; errors are only printed, and the task always returns null.
            if (TouchOpenPanel.secondaryItems != null && TouchOpenPanel.secondaryItems.size() == 9) {
                TouchItemDao.saveItems(this.panel.context, TouchOpenPanel.secondaryItems, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
