/*
 * Visitor for a successful request: it tells the visited ReportFinishListener that seq finished
 * with error code 0, which onReportFinish treats as success.
 */
package com.tencent.assistant.st;

import com.tencent.assistant.module.listener.ListenerVisitor;
import com.tencent.assistant.module.listener.ReportFinishListener;

final class FinishNotifier implements ListenerVisitor {

	private int seq;

	FinishNotifier(int seq) {
		this.seq = seq;
	}

	@Override
	public final void onNotify(Object target) {
		((ReportFinishListener) target).onReportFinish(this.seq, 0);
	}
}
