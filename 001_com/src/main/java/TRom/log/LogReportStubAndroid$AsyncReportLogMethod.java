package TRom.log;

import qrom.component.wup.apiv2.AsyncWupOption;

/**
 * Both callbacks build a result object that is neither stored nor passed to the callback.
 */
class LogReportStubAndroid$AsyncReportLogMethod extends LogReportStubAndroid$ReportLogBaseMethod {

	private LogReportStubAndroid$IReportLogCallback mReportLogCallback;

	public LogReportStubAndroid$AsyncReportLogMethod(String wupUrl, AsyncWupOption builder,
			LogReportStubAndroid$IReportLogCallback callback) {
		super(wupUrl, builder);
		mReportLogCallback = callback;
	}

	/**
	 * The result is built from the error code and message only.
	 */
	@Override
	protected void onError(int errorCode, String errorMsg) {
		LogReportStubAndroid$ReportLogResult result = new LogReportStubAndroid$ReportLogResult(errorCode, errorMsg);
	}

	@Override
	protected void onFinished() {
		LogReportStubAndroid$ReportLogResult result = new LogReportStubAndroid$ReportLogResult();
		result.setReq(getReq());
		result.setRsp(getRsp());
		result.setRet(getRet());

	}

}
