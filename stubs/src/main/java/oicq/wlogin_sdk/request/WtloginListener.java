/*
 * Stand-in for the QQ sign-in SDK (oicq.wlogin_sdk), which no registry serves: the callbacks of
 * the sign-in calls; a listener overrides those it needs.
 */
package oicq.wlogin_sdk.request;

import java.util.List;

import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginListener {
    public void OnGetStWithPasswd(String uin, long appid, int subAppid, long srcAppid, String pt4Token,
            WUserSigInfo sigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnGetStWithoutPasswd(String uin, long srcAppid, long dstAppid, int mainSigMap,
            long subDstAppid, WUserSigInfo sigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnCheckSMSVerifyLoginAccount(long srcAppid, long dstAppid, String appName, String uin,
            int regFlag, int errCode, WUserSigInfo sigInfo, int countryCode, ErrMsg errMsg) {
    }

    public void OnGetStViaSMSVerifyLogin(String uin, long appid, int subDstAppid, long srcAppid,
            WUserSigInfo sigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnFetchCodeSig(byte[] codeSig, long srcAppid, long dstAppid, WUserSigInfo sigInfo,
            byte[] codeReason, int ret) {
    }

    public void OnQueryCodeResult(long srcAppid, List mobileList, long dstAppid, WUserSigInfo sigInfo,
            byte[] codeReason, int ret) {
    }

    public void OnRefreshPictureData(String uin, WUserSigInfo sigInfo, byte[] pictureData, int ret,
            ErrMsg errMsg) {
    }

    public void OnCheckPictureAndGetSt(String uin, byte[] pictureSign, WUserSigInfo sigInfo, int ret,
            ErrMsg errMsg) {
    }
}
