/*
 * Wraps StatReportItems in a StatReportRequest and sends it through ObservableModule, returning
 * the sequence number. Replies and errors become FinishNotifier or FinishErrorNotifier visits, so
 * listeners such as StatReporter receive onReportFinish with that number.
 */
package com.tencent.assistant.st;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.module.ObservableModule;
import com.tencent.assistant.protocol.jce.StatReportRequest;

import java.util.ArrayList;

public final class StatRequestSender extends ObservableModule {

	public final int sendReport(ArrayList statReport) {

		StatReportRequest request = new StatReportRequest();
		request.statReport = statReport;
		return super.sendRequest(request);
	}

	@Override
	protected final void onError(int seq, int errorCode,
			JceStruct requestStruct, JceStruct responseStruct) {

		super.notifyListeners(new FinishErrorNotifier(seq, errorCode));
	}

	@Override
	protected final void onReply(int seq, JceStruct requestStruct,
			JceStruct responseStruct) {

		super.notifyListeners(new FinishNotifier(seq));
	}
}
