/*
 * Stand-in for the QQ sign-in SDK (oicq.wlogin_sdk), which no registry serves: one account that is
 * signed in on this device.
 */
package oicq.wlogin_sdk.sharemem;

public class WloginLoginInfo {
    public String mAccount;
    public long mUin;
    public long mAppid;
    public long mCreateTime;

    public WloginLoginInfo(String account, long uin, long appid, long createTime) {
        this.mAccount = account;
        this.mUin = uin;
        this.mAppid = appid;
        this.mCreateTime = createTime;
    }
}
