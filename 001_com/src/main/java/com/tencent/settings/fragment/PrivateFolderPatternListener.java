/*
 * Steps the user through changing the private folder lock pattern, using passwordSet and
 * pendingPassword on the activity as stage markers. First the current pattern is encrypted and
 * compared with the stored password. Then a new pattern is captured into pendingPassword. Finally
 * the new pattern is entered again, and only if it matches is it encrypted, stored, and the
 * activity finished with a result. Patterns under four points are rejected at every stage, and
 * ReinputPasswordTask changes the prompt 800 ms after the first entry of the new pattern.
 */
package com.tencent.settings.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.LockPatternUtils;
import com.tencent.qlauncher.folder.LockPatternView;
import com.tencent.qlauncher.folder.OnPatternListener;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.util.FileUtils2;

import java.util.List;

final class PrivateFolderPatternListener implements OnPatternListener {
    final SettingPrivateFolderModifyActivity activity;
    final TextView hintText;
    final LockPatternView lockPatternView;

    PrivateFolderPatternListener(SettingPrivateFolderModifyActivity activity, TextView hintText, LockPatternView lockPatternView)
    {
        this.activity = activity;
        this.hintText = hintText;
        this.lockPatternView = lockPatternView;
    }

    @Override
    public final void onPatternStart() {
        // Resets the hint text and its normal color, which also clears any red error left by an
        // earlier attempt.
        this.hintText.setText(this.activity.getString(R.string.start_setting_text));
        this.hintText.setTextColor(this.activity.getResources().getColor(R.color.base_tab_title_color));
    }

    @Override
    public final void onPatternDetected(List pattern) {
        // This check runs before any comparison; for example, a three-point pattern shows the
        // limit alert in red, the pattern is cleared, and no stage changes.
        if (pattern.size() < 4) {
            this.hintText.setText(R.string.alert_password_limit);
            this.hintText.setTextColor(Color.RED);
            this.lockPatternView.clearPattern();
            return;
        }
        String patternString = LockPatternUtils.patternToString(pattern);
        String savedPassword = SettingsCloudManager.getInstance().launcherHandler.getString("private_folder_password");
        if (!this.activity.passwordSet) {
            // The stored password is kept in encrypted form, so the entered pattern is encrypted
            // before it is compared.
            if (FileUtils2.encrypt(patternString).equals(savedPassword)) {
                this.hintText.setText(R.string.input_new_password);
                this.lockPatternView.clearPattern();
                // Moves to the new-pattern stage; pendingPassword is still null, so the next
                // detected pattern lands in the final else branch.
                this.activity.passwordSet = true;
            } else {
                this.hintText.setText(R.string.input_private_password_error);
                this.hintText.setTextColor(Color.RED);
                this.lockPatternView.clearPattern();
            }
        } else if (this.activity.pendingPassword != null) {
            // pendingPassword holds the plain pattern string, so the confirmation is compared
            // without encryption.
            if (this.activity.pendingPassword.equals(patternString)) {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_220");
                this.hintText.setText(R.string.input_modified_new_password);
                this.hintText.setTextColor(this.activity.getResources().getColor(R.color.base_tab_title_color));
                this.lockPatternView.clearPattern();
                SettingsCloudManager.getInstance().launcherHandler.putString("private_folder_password", FileUtils2.encrypt(patternString));
                Toast.makeText(LauncherApp.getInstance(), this.activity.getString(R.string.set_password_success), Toast.LENGTH_SHORT).show();
                Bundle extras = new Bundle();
                extras.putBoolean("private_folder_need_input_auth", false);
                this.activity.finishWithResult();
            } else {
                this.hintText.setText(R.string.input_private_password_error);
                this.hintText.setTextColor(Color.RED);
                // pendingPassword is kept, so each retry is checked against the same first entry
                // of the new pattern.
                this.lockPatternView.clearPattern();
            }
        } else {
            this.activity.pendingPassword = patternString;
            // The hint is changed after 800 ms by ReinputPasswordTask, which also clears the
            // pattern for re-entry.
            this.activity.handler.postDelayed(new ReinputPasswordTask(this), 800L);
        }
    }
}
