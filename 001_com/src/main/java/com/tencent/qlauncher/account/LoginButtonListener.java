/*
 * Routes login-dialog clicks to the shared WtQuickLogin by view ID. Cancel dismisses the dialog
 * and finishes with a false result. The other handled IDs submit the login, clear the key field or
 * refresh the check picture, and any other ID does nothing.
 */
package com.tencent.qlauncher.account;

import android.view.View;

import com.tencent.qqlauncher.R;

final class LoginButtonListener implements View.OnClickListener {
	final WtQuickLogin login;
	LoginButtonListener(WtQuickLogin loginCtrl) {
		this.login = loginCtrl;
	}

	@Override
	public final void onClick(View v) 
	{
		int ID = v.getId();
		if (ID == R.id.qqlogin_cancel_btn) {
			this.login.loginDialog.dismiss();
			this.login.finishWithResult(false, ""); // 当用户点击取消按钮时回调
		} else if (ID == R.id.qqlogin_login_btn) {
			this.login.submitLogin();
		} else if (ID == R.id.qqlogin_key_edit) {
			this.login.clearKeyEdit();
		} else if (ID == R.id.qqlogin_check_img) {
			this.login.refreshCheckPicture();
		}
	}
}
