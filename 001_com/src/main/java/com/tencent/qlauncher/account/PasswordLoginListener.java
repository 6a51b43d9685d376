/*
 * A Wtlogin listener that acts only on password-login replies whose tag is 2. It asks the
 * manager's loginHelper for picture data for the same account id, and every other reply is
 * ignored.
 */
package com.tencent.qlauncher.account;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;

final class PasswordLoginListener extends WtloginListener {
	final QAccountManager manager;
	PasswordLoginListener(QAccountManager mgr) {
		super();
		manager = mgr;
	}

	public final void OnGetStWithPasswd(String accountId, long appid, int appSubId,
	    long responseUin, String responseAccountId, WUserSigInfo sigInfo, int tag, ErrMsg lastErrorMessage)
	{
	    if(tag == 2)
	    {
	    	manager.loginHelper.GetPictureData(accountId);
	    }
	}
}
