/*
 * Decodes a raw network reply in the background and passes the decoded response to the manager for
 * storage. It clears progress flag 16, which queryHotNetData sets before sending, after a
 * successful decode, a failed decode, or an unsuccessful request.
 */
package com.tencent.tms.search.main;

import TIRI.GetHotWebInfoRsp;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.util.SearchLog;

final class HotNetResponseTask extends AsyncTaskCompat {
	
	final SearchHotNetManager manager;
	final boolean success;
	final byte[] data;

	HotNetResponseTask(SearchHotNetManager manager, boolean success,
			byte[] data) {
		this.manager = manager;
		this.success = success;
		this.data = data;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return processResponse((Void[])params);
	}

	private Void processResponse(final Void... params) {
		GetHotWebInfoRsp rsp = null;

		if (true == success) {

			try {
				// A decode exception is treated the same as a null result, so only a usable
				// response reaches handleHotNetData.
				rsp = (GetHotWebInfoRsp) WupUtils.decode(this.data);
			} catch (Exception e) {
				e.printStackTrace();
				rsp = null;
			}

			if (rsp != null) {
				manager.handleHotNetData(rsp);
			} else {
				SearchLog.info(SearchHotNetManager.TAG, "handleHotNetByte null == rsp");
			}

		} else {
			SearchLog.info(SearchHotNetManager.TAG, "handleHotNetByte success == false");
		}
		// Without this the flag set by queryHotNetData would stay raised after every completed
		// request.
		SearchProgressManager.getInstance().removeRunningFlag(16);
		return null;
	}
}
