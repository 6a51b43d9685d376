/*
 * Click handler for the private-folder password entry. When stored auth info exists, it opens
 * SixNumberPasswordActivity in mode 1 for a result with request code 10. Otherwise it clears the
 * stored password and auth info, shows a reset toast and reports success through the owner's
 * notifyResult(true).
 */
package com.tencent.settings.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.qlauncher.folder.SixNumberPasswordActivity;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsActivity;
import com.tencent.settings.SettingsCloudManager;

final class PrivateFolderPasswordClickListener implements View.OnClickListener {
  final PrivateFolderSettingView owner;

  PrivateFolderPasswordClickListener(PrivateFolderSettingView view) {
    owner = view;
  }
  
  @Override
  public final void onClick(View v) {
    // 已有验证信息时先进入数字密码验证
    if (!TextUtils.isEmpty(SettingsCloudManager.getInstance().launcherHandler
            .getString("private_folder_auth_info_v2"))) {
      Intent intent = new Intent(owner.getContext(), SixNumberPasswordActivity.class);
      intent.putExtra("mode", 1);
      ((SettingsActivity)owner.settingsListener).startActivityForResult(intent, 10);
      ((SettingsActivity)owner.settingsListener).overridePendingTransition(0, 0);
    } else {
      // Both keys are cleared before notifyResult runs, so whatever the owner does on success
      // already sees no stored password or auth info.
      SettingsCloudManager.getInstance().launcherHandler.setString("private_folder_password", null);
      SettingsCloudManager.getInstance().launcherHandler.setString("private_folder_auth_info_v2", null);
      Toast.makeText(owner.getContext(), owner.getContext().getString(R.string.number_password_delete_reset), Toast.LENGTH_SHORT).show();
      owner.notifyResult(true);
    }
  }
}
