/*
 * Stand-in for the QQ sign-in SDK (oicq.wlogin_sdk), which no registry serves: the nickname and
 * face of a signed-in account.
 */
package oicq.wlogin_sdk.sharemem;

public class WloginSimpleInfo {
    public byte[] _uin = new byte[0];
    public byte[] _nick = new byte[0];
    public byte[] _img_url = new byte[0];
}
