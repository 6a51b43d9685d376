package TRom;

import qrom.component.wup.apiv2.AsyncWupOption;

/**
 * Asynchronous get-user-encrypt-key call that keeps the callback given at construction
 * and passes it each result.
 */
class SecurityStubAndroid$AsyncGetUserEncryptKeyMethod extends SecurityStubAndroid$GetUserEncryptKeyBaseMethod
{
  private SecurityStubAndroid$IGetUserEncryptKeyCallback mGetUserEncryptKeyCallback;

  public SecurityStubAndroid$AsyncGetUserEncryptKeyMethod(String name, AsyncWupOption option, SecurityStubAndroid$IGetUserEncryptKeyCallback callback)
  {
    super(name, option);
    this.mGetUserEncryptKeyCallback = callback;
  }

  @Override
  protected void onError(int errorCode, String errorMsg)
  {
    // Builds an error result that carries the code, the message and this call's request id, and
    // passes it to the callback.
    SecurityStubAndroid$GetUserEncryptKeyResult result = new SecurityStubAndroid$GetUserEncryptKeyResult(errorCode, errorMsg);
    result.setRequestId(getRequestId());
    mGetUserEncryptKeyCallback.onGetUserEncryptKeyCallback(result);
  }

  @Override
  protected void onFinished()
  {
    // Copies the request id, request, response and return value into a new result for the callback.
    SecurityStubAndroid$GetUserEncryptKeyResult result = new SecurityStubAndroid$GetUserEncryptKeyResult();
    result.setRequestId(getRequestId());
    result.setReq(getReq());
    result.setRsp(getRsp());
    result.setRet(getRet());
    mGetUserEncryptKeyCallback.onGetUserEncryptKeyCallback(result);
  }
}
