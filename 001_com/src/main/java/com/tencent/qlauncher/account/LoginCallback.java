package com.tencent.qlauncher.account;

/**
 * Receives login success, logout and error notifications.
 */
public abstract interface LoginCallback
{
  public abstract void loginSuccess(String paramString);

  public abstract void logoutSuccess();

  public abstract void onError(int paramInt, String paramString);
}
