/*
 * Starts a SIM contacts search task when a SIM becomes usable and cancels it otherwise. The SIM
 * state and the two gating flags are static, so they persist across receiver instances.
 */
package com.tencent.qlauncher.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.module.ContactsUris;
import com.tencent.qlauncher.module.ModuleManager;
import com.tencent.qlauncher.telephony.NetworkStatus;
import com.tencent.qlauncher.utils.CursorQueryHelper;

import qrom.component.log.QRomLog;

public class SimStateReceiver extends BroadcastReceiver {
	
	private SimSearchTask simSearchTask;
	static boolean contactsLoaded = false;
	// 0: SIM ready, 1: SIM not ready
	private static int simState = 1;
	static boolean searchStopped = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if("android.intent.action.SIM_STATE_CHANGED".equals(intentAction)){
			// A SIM counts as not ready only when both the default check and the slot 1 check say
			// so. Any other action keeps the last stored state.
			if(!NetworkStatus.isSimReady() && !ModuleManager.getInstance().isSimReady(1)){
				simState = 1;
			}else{
				simState = 0;
			}
		}
		// A task starts only if the SIM is ready, contacts are not yet loaded and searching has
		// not been stopped. Every other combination falls to the cancel branch.
		if ((simState == 0) && !contactsLoaded  && !searchStopped ) {
				simSearchTask = new SimSearchTask(this);
				simSearchTask.executeParallel();
		} else {
			if(simSearchTask != null && !simSearchTask.isCancelled()){
				simSearchTask.cancel(true);
			}
		}
	}
	
	static void loadSimContacts() {
		long time = System.currentTimeMillis();
		Uri contactsUri = ContactsUris.SIM_CONTACTS_URI;
		queryContacts(contactsUri);
		Uri slot1Uri = ModuleManager.getInstance().getSimContactsUri(1);
		// Slot 1 is skipped when it has no URI or shares the default URI, so one table is never
		// queried twice.
		if ((slot1Uri != null) && (!slot1Uri.equals(contactsUri))) {
			queryContacts(slot1Uri);
		}
		QRomLog.i("SimStateReceiver",	"initSimSearch,querySimContacts cost:"+(System.currentTimeMillis() - time));
	}
	
	/**
	 * Exceptions from the query or from closing the cursor are printed and never reach the caller.
	 */
	private  static void queryContacts(Uri uri) {
		Cursor cursor= null;
		try{
			cursor = CursorQueryHelper.query(LauncherApp.getInstance(), uri, new String[]{"contact_id", "display_name", "data1"}, null, null, null);
				if (cursor ==null) {
					return;
				}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
