/*
 * Forwards a network-change broadcast to its YiyaWupManager. It passes the intent's "proxyList"
 * string-list extra to doChangeProxyList, which replaces the proxy list and resets its index, or
 * does nothing when the extra is missing.
 */
package com.tencent.yiya.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.remote.common.RemoteLog;

 class NetChangedBroadcastReceiver extends BroadcastReceiver
{
	final YiyaWupManager manager;

	NetChangedBroadcastReceiver(YiyaWupManager manager)  {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent)  {
		RemoteLog.log("YiyaWupManager", "YIYAWupManager   :  NetChanged -- 网络发生了变化 = ");

		this.manager.doChangeProxyList(intent.getStringArrayListExtra("proxyList"));
	}
}
