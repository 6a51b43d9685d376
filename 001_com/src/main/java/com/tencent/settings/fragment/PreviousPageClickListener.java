/*
 * Click handler that asks the owner's settingsListener to go back one page, and does nothing when
 * no listener is set.
 */
package com.tencent.settings.fragment;

import android.view.View;

/**
 * 返回上一页的点击监听
 */
final class PreviousPageClickListener implements View.OnClickListener {
  final PrivateFolderSettingView owner;

  PreviousPageClickListener(PrivateFolderSettingView view) {
    owner = view;
  }
  
  @Override
  public final void onClick(View v) {
    if (owner.settingsListener != null) {
      owner.settingsListener.backToPreviousPage();
    }
  }
}
