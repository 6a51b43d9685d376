/*
 * Handles clicks on the login dialog's WeChat and QQ options. It dismisses the owner's
 * loginDialog, which must already be set, then starts the matching login on the owner; clicks on
 * other view ids are ignored.
 */
package com.tencent.qlauncher.account;

import android.view.View;

import com.tencent.qqlauncher.R;

final class LoginOptionClickListener
  implements View.OnClickListener
{
  final AccountLoginHelper owner;

  LoginOptionClickListener(AccountLoginHelper owner)
  {
    this.owner = owner;
  }

  public final void onClick(View view) {
    int id = view.getId();
    if (id == R.id.login_wechat_layout) {
      this.owner.loginDialog.dismiss();
      this.owner.startWechatLogin();
    }
    else if (id == R.id.login_qq_layout) {
      this.owner.loginDialog.dismiss();
      this.owner.startQqLogin();
    }
  }
}
