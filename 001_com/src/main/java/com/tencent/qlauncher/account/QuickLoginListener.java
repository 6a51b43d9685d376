/*
 * Turns the login SDK's asynchronous callbacks into actions on the shared WtQuickLogin, such as
 * storing signatures, requesting an open key, broadcasting, and showing toasts or error dialogs.
 * The login's fromWhere field decides what a success does. When a password login answers with code
 * 2, the listener keeps the uin in checkToken and shows a check picture. OnRefreshPictureData and
 * OnCheckPictureAndGetSt handle that picture, and a passed check reuses the password-success path.
 */
package com.tencent.qlauncher.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.qqlauncher.R;

import java.util.List;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

final class QuickLoginListener extends WtloginListener {
	final WtQuickLogin login;
	QuickLoginListener(WtQuickLogin loginCtrl) {
		this.login = loginCtrl;
	}
	
	@Override
	public final void OnGetStWithPasswd(final String uin, 
							final long dwAppid, final int dwSubAppid, final long dwSrcAppid, 
							final String sPt4Token, final WUserSigInfo sigInfo, int errCode, ErrMsg errMsg)
	{
		// Codes 221 and -1003 share the user-error toast, and any code not listed here falls
		// through to an error dialog built from errMsg.
		switch (errCode) {
			case 0:
			{
				// When fromWhere is 0 the signature is stored, and when it is 1 an open key is
				// requested for the app ID from getQqAppId. Any other value does neither, but the
				// dialog is still dismissed.
				if (this.login.fromWhere == 0) {
					this.login.handleSigInfo(sigInfo, uin);
				} else if (1 == this.login.fromWhere) {
					// Long.parseLong throws NumberFormatException if the app ID string is not a
					// decimal number.
					long AppId = Long.parseLong(this.login.getQqAppId());
					
					// 获取openkey 
					WUserSigInfo wUserSigInfo_A2 = new WUserSigInfo();
					WtQuickLogin.mLoginHelper.GetOpenKeyWithoutPasswd(
							uin, WtQuickLogin.mAppid, AppId, 0x8000, wUserSigInfo_A2);
				}
				
				if (this.login.loginDialog != null) {
					this.login.loginDialog.dismiss();
				}
			} break;
			
			case 221:
			case -1003:
			{
				final String usererr = 
					this.login.context.getResources().getString(R.string.login_qq_usererror);
				this.login.showToast(usererr, R.drawable.login_toast_error);
				
			} break;
			
			case 2:
			{
				this.login.checkToken = uin;
				this.login.showCheckPicture();
			} break;
				
			case 1:
			{
				final String usererr = 
					this.login.context.getResources().getString(R.string.login_qq_keyerror);
				this.login.showToast(usererr, R.drawable.login_toast_error);
				
			} break;
			
			default:
			{
				WtQuickLogin.showDialog(this.login, errMsg);
				break;
			}
		}
	}

	@Override
	public final void OnGetStWithoutPasswd(final String uin, 
			final long dwSrcAppid, final long dwDstAppid, final int dwMainSigMap, 
			final long dwSubDstAppid, final WUserSigInfo sigInfo, int errCode, ErrMsg errMsg)
	{			
		// Failures are dropped with no toast, dialog or result.
		if (errCode != 0) {
			return;
		}
		
		if (this.login.fromWhere == 0) {
			this.login.handleSigInfo(sigInfo, uin);
		} else if (1 == this.login.fromWhere) {
			this.login.broadcastLoginResult(sigInfo, uin);
		}
	}

	/**
	 * This callback and the two after it have empty bodies, so SMS-verification and code-signature
	 * results are ignored.
	 */
	@Override
	public final void OnCheckSMSVerifyLoginAccount(final long dwSrcAppid, 
			final long dwDstAppid, final String sAppName, final String uin, 
			final int dwRegFlag, final int dwErrCode, final WUserSigInfo msgSigInfo, 
			final int dwCountryCode, final ErrMsg errMsg)
	{
	}

	@Override
	public final void OnGetStViaSMSVerifyLogin(final String uin, final long dwAppid, 
			final int dwSubDstAppid, final long dwSrcAppid, final WUserSigInfo sigInfo, 
			final int ret, final ErrMsg errMsg)
	{
	}

	@Override
	public final void OnFetchCodeSig(final byte[] msgCodeSig, final long dwSrcAppid, 
			final long dwDstAppid, final WUserSigInfo msgSigInfo, final byte[] msgCodeReason, 
			final int ret) 
	{
	}

	@Override
	public final void OnQueryCodeResult(final long dwSrcAppid, 
			final List mobilelist, final long dwDstAppid, 
			final WUserSigInfo msgSigInfo, final byte[] msgCodeReason, final int ret) 
	{
		// Shows ret and the reason bytes in a toast on every call, success included, decoding the
		// bytes with the platform default charset. Only nonzero results are also logged.
		Toast.makeText(this.login, "OnQueryCodeResult ret " + ret + " " + new String(msgCodeReason), Toast.LENGTH_LONG)
		     .show();
		
		if (0 != ret) {
			util.LOGI("ret " + ret + ", " + new String(msgCodeReason));
		}
	}

	@Override
	public final void OnRefreshPictureData(final String uin, 
			final WUserSigInfo sigInfo, final byte[] pictureData, 
			int errCode, final ErrMsg errMsg) 
	{
		// The pictureData argument is not used, and the image is read again from the helper by
		// uin. If decoding fails, decodeByteArray returns null and the image view is cleared.
		if (errCode == 0) {
			final byte[] byPictureData = WtQuickLogin.mLoginHelper.GetPictureData(uin);
			if (byPictureData != null) {
				final Bitmap temp = BitmapFactory.decodeByteArray(byPictureData, 0, byPictureData.length);
				if (this.login.checkImage != null) {
					this.login.checkImage.setImageBitmap(temp);
				}
			}
		}
	}

	@Override
	public final void OnCheckPictureAndGetSt(final String uin, 
			final byte[] pictureSign, final WUserSigInfo sigInfo, int errCode, final ErrMsg errMsg)
	{
		if (errCode == 0) {
			// Success is handled as a password login's (its case 0 reads only uin and sigInfo).
			OnGetStWithPasswd(uin, 0L, 0, 0L, null, sigInfo, 0, errMsg);
		} else if (errCode == 2) {
			// On code 2 the method shows the check-error toast, clears the typed answer and loads
			// a fresh picture so the user can try again.
			final String err = 
				this.login.context.getResources().getString(R.string.login_qq_check_error);
			this.login.showToast(err, R.drawable.login_toast_error);
			if (this.login.checkEdit != null) {
				this.login.checkEdit.setText("");
			}
			this.login.refreshCheckPicture();
		} else {
			WtQuickLogin.showDialog(this.login, errMsg);
		}
	}
}
