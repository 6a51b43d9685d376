/*
 * Receives login outcomes: a success string, a logout, or an error code with a message.
 */
package com.tencent.qlauncher.account;

public abstract interface LoginCallback
{
  public abstract void loginSuccess(String result);

  public abstract void logoutSuccess();

  public abstract void onError(int errorCode, String msg);
}
