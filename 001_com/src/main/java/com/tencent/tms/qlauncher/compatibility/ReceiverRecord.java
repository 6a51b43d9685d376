/*
 * Pairs a BroadcastReceiver with an IntentFilter, plus a mutable broadcasting flag; filter and
 * receiver are fixed at construction.
 */
package com.tencent.tms.qlauncher.compatibility;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

final class ReceiverRecord {
	boolean broadcasting;
	final IntentFilter filter;
	final BroadcastReceiver receiver;

	ReceiverRecord(IntentFilter intentfilter, BroadcastReceiver broadcastreceiver) {
		filter = intentfilter;
		receiver = broadcastreceiver;
	}

	@Override
	public final String toString() {
		// 128 is only the starting capacity; the builder grows if the receiver and filter strings
		// are longer.
		StringBuilder stringbuilder = new StringBuilder(128);
		stringbuilder.append("Receiver{");
		stringbuilder.append(receiver);
		stringbuilder.append(" filter=");
		stringbuilder.append(filter);
		stringbuilder.append("}");
		return stringbuilder.toString();
	}
}
