/*
 * Registers the launcher's sync account and turns on automatic and periodic sync for the provider
 * authority. It does nothing if an account of this type already exists. Any exception is reported
 * to statistics instead of being thrown.
 */
package com.tencent.qlauncher.account.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.tencent.qqlauncher.R;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.engine.statistics.impl.LauncherExtraMsgHandler;

public final class SyncAccountHelper {
	 
	 // Content provider authority
     private static final String AUTHORITY = AccountProvider.AUTHORITY;
     
     public static void setupSyncAccount(Context context) {
    	 try{
	    	 Account account = new Account(context.getString(R.string.application_name), 
	    			                       "com.tencent.qlauncher.account.sync.syncadapter");
             // Get an instance of the Android account manager
             AccountManager accountManager =
                     (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        	 // Because of this early return, the auto-sync check below only runs on a call that
        	 // has just tried to add the account.
        	 Account[] accounts = accountManager.getAccountsByType("com.tencent.qlauncher.account.sync.syncadapter");
        	 if (accounts != null && accounts.length > 0)
        	 {
        		return;
        	 }
             /*
              * Add the account and account type, no password or user data
              */
             if (accountManager.addAccountExplicitly(account, null, null)) {
                 // success
            	 ContentResolver.setIsSyncable(account, AUTHORITY, 1);
            	 /** enable auto sync **/
            	 ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
                 Bundle userData = new Bundle();
                 // addPeriodicSync reads this value as seconds, so 20 * 60 = 1200 gives a
                 // 20-minute period.
                 long ms = 20 * 60;
                 ContentResolver.addPeriodicSync(account,
                    		AUTHORITY, userData, ms);
             } 
             
             // This check also runs when addAccountExplicitly returned false, and it re-enables
             // auto sync if it is off.
             boolean auto = ContentResolver.getSyncAutomatically(account, AUTHORITY);
             if (!auto)
             {
            	 ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
             }
    	 }catch(Exception e)
    	 {
    		 UserStatAction.reportException(e,  new LauncherExtraMsgHandler().getExtraMessage(context), null);
    	 }
     }
}
