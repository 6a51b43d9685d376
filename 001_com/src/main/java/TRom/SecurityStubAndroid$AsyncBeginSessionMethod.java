package TRom;

import qrom.component.wup.apiv2.AsyncWupOption;

/**
 * Asynchronous begin-session call that keeps the callback given at construction
 * and passes it each result.
 */
class SecurityStubAndroid$AsyncBeginSessionMethod extends SecurityStubAndroid$BeginSessionBaseMethod
{
  private SecurityStubAndroid$IBeginSessionCallback mBeginSessionCallback;

  public SecurityStubAndroid$AsyncBeginSessionMethod(String name, AsyncWupOption option, SecurityStubAndroid$IBeginSessionCallback callback)
  {
    super(name, option);
    this.mBeginSessionCallback = callback;
  }

  @Override
  protected void onError(int errorCode, String errorMsg)
  {
    // Builds an error result that carries the code, the message and this call's request id, and
    // passes it to the callback.
    SecurityStubAndroid$BeginSessionResult result = new SecurityStubAndroid$BeginSessionResult(errorCode, errorMsg);
    result.setRequestId(getRequestId());
    mBeginSessionCallback.onBeginSessionCallback(result);
  }

  @Override
  protected void onFinished()
  {
    // Copies the request id, request, response and return value into a new result for the callback.
    SecurityStubAndroid$BeginSessionResult result = new SecurityStubAndroid$BeginSessionResult();
    result.setRequestId(getRequestId());
    result.setReq(getReq());
    result.setRsp(getRsp());
    result.setRet(getRet());
    mBeginSessionCallback.onBeginSessionCallback(result);
  }
}
