/*
 * Turns ActionInfo events into StatUserAction records on two paths. log posts an ActionLogTask to
 * a shared handler thread, which batches records into pendingActions and the local table. logNow
 * encodes at once and passes a length-prefixed packet to the reporter. Each record also gets the
 * SDK version string and the current time.
 */
package com.tencent.assistant.st.useraction;

import android.os.Handler;

import com.tencent.assistant.storage.NumberCodec;
import com.tencent.assistant.storage.StorageUtils;
import com.tencent.assistant.storage.ThreadHandlers;
import com.tencent.assistant.protocol.jce.StatUserAction;
import com.tencent.assistant.search.sdk.SearchSdkConfig;
import com.tencent.tracking.core.logger.BaseLogger;
import com.tencent.tracking.core.model.ActionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public final class UserActionLogger extends BaseLogger {

	/**
	 * Shared by all instances and created by the first constructor call; while it is null, log
	 * drops events.
	 */
	private static Handler logHandler = null;

	public List pendingActions;

	public UserActionLogger() {
		this.pendingActions = Collections.synchronizedList(new ArrayList());
		if (logHandler == null) {
			logHandler = ThreadHandlers.getThreadHandler("UserActionLogHandler");
		}
	}

	/**
	 * Null info still yields a record, with only versionInfo and time set here. searchUid joins
	 * searchPreId and searchId with an underscore, so 12 and 34 give 12_34.
	 */
	public static StatUserAction toStatUserAction(ActionInfo info) {

		StatUserAction action = new StatUserAction();
		if (info != null) {

			action.scene = info.scene;
			action.sourceScene = info.sourceScene;
			action.slot = info.getFinalSlotId();
			action.sourceSceneSlot = info.sourceSceneSlotId;
			action.action = info.actionId;
			action.extraData = info.extraData;
			action.appId = info.appId;
			action.packageName = info.packageName;
			action.type = 2;
			action.otherData = info.recommendId;
			action.pushInfo = info.pushInfo;
			action.contentId = info.contentId;
			action.searchUid = info.searchPreId + "_" + info.searchId;
			action.expatiation = info.expatiation;
			action.callerUin = StorageUtils.parseLongOrDefault(info.callerUin);
			action.callerVia = info.callerVia;
			action.callerVersionCode = StorageUtils.parseIntOrDefault(
					info.callerVersionCode, 0);
			action.traceId = info.traceId;
			action.actionFlag = info.actionFlag;

		}
		action.versionInfo = (SearchSdkConfig.getAppVersion() + "_" + SearchSdkConfig
				.getBuildNo());
		action.time = System.currentTimeMillis();
		return action;
	}

	@Override
	public final void log(ActionInfo info) {

		if (logHandler != null) {
			try {
				// Posting exceptions are swallowed, so such an event is lost.
				logHandler.postDelayed(new ActionLogTask(this, info), 50L);
				return;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void logNow(ActionInfo info) {

		StatUserAction action = toStatUserAction(info);
		byte[] encoded = StorageUtils.encodeRequestQuietly(action);
		// The packet is a 4-byte length followed by the record, so a 100-byte record becomes 104
		// bytes; StatReporter strips these 4 bytes when it stores a failed send.
		byte[] lengthPrefix = NumberCodec.intToBytes(encoded.length);
		ByteArrayBuffer buffer = new ByteArrayBuffer(
				encoded.length + 4);
		buffer.append(lengthPrefix, 0, 4);
		buffer.append(encoded, 0, encoded.length);
		byte[] packet = buffer.buffer();
		if (this.reporter != null) {
			this.reporter.report(packet);
		}
	}
}
