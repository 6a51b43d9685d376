package TRom;

import qrom.component.wup.apiv2.AsyncWupOption;

/**
 * Asynchronous get-user-encrypt-key call that keeps the callback given at construction.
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
    // Builds an error result that carries the code, the message and this call's request id.
    new SecurityStubAndroid$GetUserEncryptKeyResult(errorCode, errorMsg).setRequestId(getRequestId());
  }

  @Override
  protected void onFinished()
  {
    // Copies the request id, request, response and return value into a new result.
    SecurityStubAndroid$GetUserEncryptKeyResult result = new SecurityStubAndroid$GetUserEncryptKeyResult();
    result.setRequestId(getRequestId());
    result.setReq(getReq());
    result.setRsp(getRsp());
    result.setRet(getRet());
  }
}
