/*
 * Holds a broadcast Intent together with a list of receivers; both references are fixed at
 * construction.
 */
package com.tencent.tms.qlauncher.compatibility;

import android.content.Intent;

import java.util.ArrayList;

final class BroadcastRecord {
	final Intent intent;
	final ArrayList receivers;

	BroadcastRecord(Intent broadcastIntent, ArrayList receiverList) {
		intent = broadcastIntent;
		receivers = receiverList;
	}
}
