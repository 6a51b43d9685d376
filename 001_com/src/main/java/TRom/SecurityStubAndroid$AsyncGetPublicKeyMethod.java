package TRom;

import qrom.component.wup.apiv2.AsyncWupOption;

/**
 * Asynchronous get-public-key call that keeps the callback given at construction
 * and passes it each result.
 */
class SecurityStubAndroid$AsyncGetPublicKeyMethod extends SecurityStubAndroid$GetPublicKeyBaseMethod
{
  private SecurityStubAndroid$IGetPublicKeyCallback mGetPublicKeyCallback;

  public SecurityStubAndroid$AsyncGetPublicKeyMethod(String name, AsyncWupOption option, SecurityStubAndroid$IGetPublicKeyCallback callback)
  {
    super(name, option);
    this.mGetPublicKeyCallback = callback;
  }

  @Override
  protected void onError(int errorCode, String errorMsg)
  {
    // Builds an error result that carries the code, the message and this call's request id, and
    // passes it to the callback.
    SecurityStubAndroid$GetPublicKeyResult result = new SecurityStubAndroid$GetPublicKeyResult(errorCode, errorMsg);
    result.setRequestId(getRequestId());
    mGetPublicKeyCallback.onGetPublicKeyCallback(result);
  }

  @Override
  protected void onFinished()
  {
    // Copies the request id, request, response and return value into a new result for the callback.
    SecurityStubAndroid$GetPublicKeyResult result = new SecurityStubAndroid$GetPublicKeyResult();
    result.setRequestId(getRequestId());
    result.setReq(getReq());
    result.setRsp(getRsp());
    result.setRet(getRet());
    mGetPublicKeyCallback.onGetPublicKeyCallback(result);
  }
}
