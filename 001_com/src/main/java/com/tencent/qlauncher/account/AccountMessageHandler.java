package com.tencent.qlauncher.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AccountMessageHandler extends Handler
{
  final QAccountManager manager;

  public AccountMessageHandler(QAccountManager mgr, Looper paramLooper)
  {
    super(paramLooper);
    this.manager = mgr;
  }

  /**
   * what codes: 0 starts a login, 1 handles a login intent, 2 retries, 3 handles a timeout using
   * arg2, 4 fails the login with -500. Other codes are ignored.
   */
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what) {
    case 3:
    	manager.handleTimeoutMessage(paramMessage.arg2);
    	break;
    case 0:
    	// The state is set before beginLogin so code running inside it sees LOGINING.
    	manager.loginState = LoginStatus.LOGINING;
    	manager.beginLogin((Intent)paramMessage.obj);
    	break;
    case 1:
    	manager.handleLogin((Intent)paramMessage.obj);
    	break;
    case 4:
    	manager.failLogin(-500, "");
    	break;
    case 2:
    	manager.retryLogin();
    }
  }
}
