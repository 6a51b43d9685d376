package TRom;

import qrom.component.wup.apiv2.AsyncWupOption;

/**
 * Asynchronous get-session-info call that keeps the callback given at construction
 * and passes it each result.
 */
class SecurityStubAndroid$AsyncGetSessionInfoMethod extends SecurityStubAndroid$GetSessionInfoBaseMethod
{
  private SecurityStubAndroid$IGetSessionInfoCallback mGetSessionInfoCallback;

  public SecurityStubAndroid$AsyncGetSessionInfoMethod(String name, AsyncWupOption option, SecurityStubAndroid$IGetSessionInfoCallback callback)
  {
    super(name, option);
    this.mGetSessionInfoCallback = callback;
  }

  @Override
  protected void onError(int errorCode, String errorMsg)
  {
    // Builds an error result that carries the code, the message and this call's request id, and
    // passes it to the callback.
    SecurityStubAndroid$GetSessionInfoResult result = new SecurityStubAndroid$GetSessionInfoResult(errorCode, errorMsg);
    result.setRequestId(getRequestId());
    mGetSessionInfoCallback.onGetSessionInfoCallback(result);
  }

  @Override
  protected void onFinished()
  {
    // Copies the request id, request, response and return value into a new result for the callback.
    SecurityStubAndroid$GetSessionInfoResult result = new SecurityStubAndroid$GetSessionInfoResult();
    result.setRequestId(getRequestId());
    result.setReq(getReq());
    result.setRsp(getRsp());
    result.setRet(getRet());
    mGetSessionInfoCallback.onGetSessionInfoCallback(result);
  }
}
