package TRom;

import qrom.component.wup.apiv2.AsyncWupOption;

/**
 * Asynchronous get-public-key call that keeps the callback given at construction.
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
    // Builds an error result that carries the code, the message and this call's request id.
    new SecurityStubAndroid$GetPublicKeyResult(errorCode, errorMsg).setRequestId(getRequestId());
  }

  @Override
  protected void onFinished()
  {
    // Copies the request id, request, response and return value into a new result.
    SecurityStubAndroid$GetPublicKeyResult result = new SecurityStubAndroid$GetPublicKeyResult();
    result.setRequestId(getRequestId());
    result.setReq(getReq());
    result.setRsp(getRsp());
    result.setRet(getRet());
  }
}
