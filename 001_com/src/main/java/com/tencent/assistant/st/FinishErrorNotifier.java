/*
 * Visitor that passes a failed request's sequence number and error code to the
 * ReportFinishListener it visits. It casts the target to that type.
 */
package com.tencent.assistant.st;

import com.tencent.assistant.module.listener.ListenerVisitor;
import com.tencent.assistant.module.listener.ReportFinishListener;

final class FinishErrorNotifier implements ListenerVisitor {

	private int seq;

	private int errorCode;

	FinishErrorNotifier(int seq, int errorCode) {
		this.seq = seq;
		this.errorCode = errorCode;
	}

	@Override
	public final void onNotify(Object target) {

		ReportFinishListener listener = (ReportFinishListener) target;
		listener.onReportFinish(this.seq, this.errorCode);
	}
}
