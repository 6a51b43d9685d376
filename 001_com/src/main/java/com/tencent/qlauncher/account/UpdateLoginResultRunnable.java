/*
 * Carries one login result to AccountLoginHelper.sendAccountInfo. onLoginResult posts it to the
 * helper's Handler, so the page callback runs on that Handler's thread.
 */
package com.tencent.qlauncher.account;

import org.json.JSONObject;

final class UpdateLoginResultRunnable implements Runnable
{
  final AccountLoginHelper helper;
  final JSONObject loginInfo;

  UpdateLoginResultRunnable(AccountLoginHelper accountLoginHelper, JSONObject loginInfo)
  {
    this.helper = accountLoginHelper;
    this.loginInfo = loginInfo;
  }

  public final void run() {
	helper.sendAccountInfo(this.loginInfo);
  }
}
