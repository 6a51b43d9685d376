/*
 * Click handler that opens the private-folder modify screen, casting the owner's settingsListener
 * to SettingsActivity to start it for a result with request code 11 and no transition animation.
 */
package com.tencent.settings.fragment;

import android.content.Intent;
import android.view.View;

import com.tencent.settings.SettingsActivity;

/**
 * 打开私密文件夹修改页面的点击监听
 */
final class OpenPrivateFolderModifyListener implements View.OnClickListener {
  final PrivateFolderSettingView owner;

  OpenPrivateFolderModifyListener(PrivateFolderSettingView view) {
    owner = view;
  }
  
  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(owner.getContext(), SettingPrivateFolderModifyActivity.class);
    ((SettingsActivity)owner.settingsListener).startActivityForResult(intent, 11);
    ((SettingsActivity)owner.settingsListener).overridePendingTransition(0, 0);
  }
}
