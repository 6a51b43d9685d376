/*
 * Stand-in for the QQ sign-in SDK (oicq.wlogin_sdk), which no registry serves: the signatures a
 * sign-in call fills in.
 */
package oicq.wlogin_sdk.request;

public class WUserSigInfo {
    public String uin;
    /** The A2 signature of the account (empty until a sign-in fills it). */
    public byte[] _A2 = new byte[0];
    /** The open key and open id of the account for another app (GetOpenKeyWithoutPasswd). */
    public byte[] _openKey = new byte[0];
    public byte[] _openId = new byte[0];
}
