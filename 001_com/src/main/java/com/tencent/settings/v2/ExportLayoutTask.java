/*
 * Runs the desktop layout export off the UI thread for the debug info dialog. A toast announces
 * the start, the builder's exportLayout runs in the background, and a second toast reports either
 * success, naming the export directory, or failure. The builder is created in the constructor from
 * the owner's context, so that context must already be set when the task is built.
 */
package com.tencent.settings.v2;

import android.widget.Toast;

import com.tencent.qqlauncher.R;
import com.tencent.settings.utils.DesktopLayoutBuilder;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class ExportLayoutTask extends AsyncTaskCompat<Void, Void, Boolean> {

    final SettingUserInfoView owner;

    DesktopLayoutBuilder layoutBuilder = null;

    public ExportLayoutTask(SettingUserInfoView settingUserInfoView) {
        owner = settingUserInfoView;
        layoutBuilder = new DesktopLayoutBuilder(settingUserInfoView.context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        Toast.makeText(owner.context, R.string.build_layout_config_start, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        return layoutBuilder.exportLayout();
    }

    @Override
    protected void onPostExecute(Boolean result) {

        super.onPostExecute(result);

        String str;
        if (result) {
            str = owner.context.getString(R.string.build_layout_config_success,
                    "/tencent/qube/export");
        } else {
            str = owner.context.getString(R.string.build_layout_config_fail);
        }

        Toast.makeText(owner.context, str, Toast.LENGTH_SHORT).show();
    }
}
