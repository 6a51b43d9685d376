package com.tencent.qlauncher.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AccountMessageHandler extends Handler
{
  final QAccountManager manager;

  public AccountMessageHandler(QAccountManager mgr, Looper looper)
  {
    super(looper);
    this.manager = mgr;
  }

  /**
   * what codes: 0 starts a login, 1 retries it once the QUA and GUID are known, 2 retries the
   * logout, 3 handles a timeout using arg1, 4 fails the login with -500. Other codes are ignored.
   */
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what) {
    case 3:
    	manager.handleTimeoutMessage(msg.arg1);
    	break;
    case 0:
    	// The state is set before the login so code running inside it sees LOGINING.
    	manager.loginState = LoginStatus.LOGINING;
    	manager.handleLogin((Intent)msg.obj);
    	break;
    case 1:
    	manager.onRetryRequested((Intent)msg.obj);
    	break;
    case 4:
    	manager.failLogin(-500, "");
    	break;
    case 2:
    	manager.retryLogin();
    }
  }
}
