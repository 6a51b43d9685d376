/*
 * Sends the outcome of a report-log call to a callback supplied by the caller. Either an error
 * code and message, or the finished request, response and return value, are packed into one result
 * object.
 */
package TRom.log;

import qrom.component.wup.apiv2.AsyncWupOption;

/**
 * Asynchronous report-log call; both the error and the finished path pass their result to the
 * callback given at construction.
 */
class LogReportStubAndroid$AsyncReportLogMethod extends LogReportStubAndroid$ReportLogBaseMethod {

	private LogReportStubAndroid$IReportLogCallback mReportLogCallback;

	public LogReportStubAndroid$AsyncReportLogMethod(String wupUrl, AsyncWupOption builder,
			LogReportStubAndroid$IReportLogCallback callback) {
		super(wupUrl, builder);
		mReportLogCallback = callback;
	}

	@Override
	protected void onError(int errorCode, String errorMsg) {
		LogReportStubAndroid$ReportLogResult result = new LogReportStubAndroid$ReportLogResult(errorCode, errorMsg);
		mReportLogCallback.onReportLogCallback(result);
	}

	@Override
	protected void onFinished() {
		// The success result is filled from the request, response and return value stored in the
		// base method.
		LogReportStubAndroid$ReportLogResult result = new LogReportStubAndroid$ReportLogResult();
		result.setReq(getReq());
		result.setRsp(getRsp());
		result.setRet(getRet());
		mReportLogCallback.onReportLogCallback(result);
	}

}
