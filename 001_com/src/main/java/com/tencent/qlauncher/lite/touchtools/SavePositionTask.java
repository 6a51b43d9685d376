/*
 * Background task that writes TouchFloatView's snapped position to TouchSettingDao under
 * setting_floatx and setting_floaty.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.os.AsyncTask;

import com.tencent.qlauncher.lite.touchtools.db.TouchSettingDao;

final class SavePositionTask
        extends AsyncTask {
    final TouchFloatView owner;

    SavePositionTask(TouchFloatView view) {
        this.owner = view;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        try {
            TouchSettingDao.saveSetting(this.owner.context, "setting_floatx", this.owner.savedX);
            TouchSettingDao.saveSetting(this.owner.context, "setting_floaty", this.owner.savedY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
