/*
 * Logs out through QAccountManager, tags the intent with start flag 2, then sends message 4 with
 * the intent to AccountCenter's handler. If the logout throws, the flag is skipped but the message
 * is still sent.
 */
package com.tencent.qlauncher.account;

import android.content.Intent;

final class AccountStartRunnable implements Runnable {
	final AccountCenter accountCenter;
	private final Intent loginIntent;
	public AccountStartRunnable(AccountCenter akt, Intent i)
	{
		this.accountCenter = akt;
		this.loginIntent = i;
	}
	public final void run() {
			try {
	    	
	    	QAccountManager.getInstance().logout();
	    	loginIntent.putExtra("account_start_flag", 2);
			} catch (Throwable t) {
				
			}
	    	
  		this.accountCenter.handler.obtainMessage(4, loginIntent).sendToTarget();
	}
}
