/*
 * A WUP request manager that keeps the user-info record sent with requests, triggers a guid
 * request or a login when needed, and passes results to the RemoteCallback that RemoteManager
 * holds for each operation type. preLoad comes first: it runs the base startup, then fills the
 * UserInfoHolder. checkReLogin compares a stored "language_QUA" string with the current one, and
 * saves the new string only after a positive login result. Responses for names in the static
 * service list also record connect-time statistics.
 */
package com.tencent.tms.remote.wup;

import OPT.JoinIPInfo;
import OPT.UserInfo;

import TRom.RomBaseInfo;

import android.content.Context;
import android.os.Bundle;

import com.qq.jce.wup.UniPacket;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.remote.RemoteCallback;
import com.tencent.tms.remote.RemoteManager;
import com.tencent.tms.remote.VersionStore;
import com.tencent.tms.remote.util.RemoteEnv;
import com.tencent.tms.remote.util.StringUtils;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.tms.remote.wup.request.WupRequestEntry;

import java.util.ArrayList;
import java.util.List;

import qrom.component.wup.QRomComponentWupManager;
import qrom.component.wup.QRomWupDataBuilder;
import qrom.component.wup.QRomWupReqExtraData;
import qrom.component.wup.QRomWupRspExtraData;

/**
 * 单独起一个管理类
 * 
 */
public class QubeNotifyWupManager extends QRomComponentWupManager{
	public static final String TAG = "QubeNotifyWupManager";
	
	/** 再次调用登录接口功能的操作请求必须提前的时间  毫秒 */
	public static final long CHECK_RELOGIN_INTERVAL = 5*60*1000;
	
	/** 门神RPC请求类型 */
	public static final int WUP_OPERTYPE_NOTIFY_CMD = 1;
	public static final int WUP_OPERTYPE_UPLOAD_TRACE_LOG = 2;
   public static final int WUP_OPER_TYPE_APP_INFO_UPLOAD = 109;
   public static final int WUP_OPER_TYPE_APP_ICON_UPLOAD = 110;
   public static final int WUP_OPER_TYPE_CLOUD_REPORT_DOWNLOAD_ERROR = 114;
    
	/** 门神请求类型#end */
	
	/**
	 * 静态服务数组, 全局. 
	 */
	private ArrayList mStaticServiceList = new ArrayList(1);
	
	/** UserInfo 封装，包含IMEI, GUID, QUA */ 
	
	private UserInfoHolder mUserInfoHolder = new UserInfoHolder();
	
	/**
	 * isStaticService matches against this list by exact string.
	 */
	public QubeNotifyWupManager(){
		// 初始化静态服务数组
		mStaticServiceList.add("qubeweatherobj");

	}
	
	public void startUpNotifyWupManager(){
		new StringBuilder(" startUp ").append(this);
		
	}
	 
	/**
	 * 需要尽早执行的PreLoad。可以在Application中使用
	 */
	public void preLoad(Context context) {
		// 执行父类start up
		startup(context);
		
		// The holder is filled only after the base startup has run.
		mUserInfoHolder.load(context);
		
	} 
	
	public void checkReLogin(){
		// With an invalid guid only a guid request is sent; no login is attempted.
		if( !QRomWupDataBuilder.isGuidValidate(getGUIDStr())){
			// 无效GUID，不执行登录，发送获取GUID请求
			requestGuid();
		}
		else {
			Context context = RemoteManager.getInstance().getContext();
			String oldVersion = VersionStore.getStoredVersion(context);
			
			// Any change of language code or QUA makes the stored string differ and triggers a
			// login.
			if(StringUtils.isEmpty(oldVersion) || !oldVersion.equals(getCurVersionDetail())){	//再次调用登陆接口功能
				int login = 0;
				
				login = doLogin();
				// A login result of zero or below leaves the stored version as it was, so the next
				// checkReLogin tries again.
				if(login > 0){
					//只有登录成功后才更新版本信息
					VersionStore.saveVersion(context, getCurVersionDetail());
				}
			}
		}
	}
	
	
	protected String getCurVersionDetail() {
		return mUserInfoHolder.getLanguageCode()+"_"+getQua();
	}
	
	@Override
	public void updataBaseInfo( RomBaseInfo baseInfo) {
		super.updataBaseInfo(baseInfo);
		if (baseInfo != null) {
			// Replaces the QIMEI set by the base class with one fetched now.
			baseInfo.setSQIMEI(UserStatAction.getQimei(RemoteManager.getInstance().getContext()));
		}
	}
	
	public void reloadUserInfo(Context context) {
		// Swapping in a fresh record drops fields that load does not set, such as a guid set
		// earlier.
		mUserInfoHolder.clear();
		mUserInfoHolder.load(context);
	}
	
	/**
	 * 更新qimei到userinfo中去
	 * 
	 */
	public void reFreshQimei(String qimei){
		String _qimei = "";
		if( StringUtils.isEmpty(qimei)){
			//失败从新获取
			_qimei = UserStatAction.getQimei(RemoteManager.getInstance().getContext());
		}
		else{
			_qimei = qimei;
		}
			
		// An empty argument is replaced by a freshly fetched QIMEI. The value is written straight
		// into the shared record.
		mUserInfoHolder.getUserInfo().sQIMEI = _qimei;
	}
	
	/**
	 * 释放资源
	 */
	@Override
	public void release(){
		// The record is replaced, not nulled, so getUserInfo still works after release.
		mUserInfoHolder.clear();
	}

	
	/**
	 * 测试代码
	 */
	public String changeGuidForTest( String oldGuid){
		return "";
	}
	
	
	/**
	 * 获取语言ID
	 */
	public String getLCID() {
		return mUserInfoHolder.getLcId();
	}

	public void onNetWorkChanged() {
		
	}
	
	/**
	 * 编码uerInfo
	 */
	public byte[] getUserInfoBytes( Context context){
		return WupUtils.encode( getUserInfo(context));
	}
	
	/**
	 * 获取并获备UserInfo
	 */
	public UserInfo getUserInfo(Context context) {
		// The record is refilled only while its guid is null. It then gets the base guid if valid,
		// otherwise a new 16-byte array; either is non-null, so later calls skip the reload.
		if (mUserInfoHolder.getUserInfo() != null && mUserInfoHolder.getGuid() == null) {
			mUserInfoHolder.load(context);
			
			// 只有在有效guid的情况下才更新
			if(QRomWupDataBuilder.isGuidValidate(getGUIDBytes())){
				mUserInfoHolder.setGuid(getGUIDBytes());
			}
			else {
				byte[] bytes = new byte[16];
				mUserInfoHolder.setGuid(bytes);
			}
		}
		
		// Recomputed on every call, so a locale change shows up without a reload.
		mUserInfoHolder.getUserInfo().eQubeLang = getUserInfoLang(context);
		return mUserInfoHolder.getUserInfo();
	}
	
    /**
     * 得到ip列表
     * <br>需要确定proxy
     */
    public List getWupProxyList(int proxyType) {
    	List ips = null;
		// 6 selects the APN proxy list and 4 the socket proxy list; any other value returns null.
		switch (proxyType) {
			case 6:
				ips = getCurApnProxyList();
				break;
	
			case 4:
				ips = getCurSocketProxyList();
				break;
	
			default:
		}
		return ips;
    }
    
    /**
	 * 得到ip列表的bytes
	 * 
	 * @return byte[] 编码后的字节
	 */
	public byte[] getWupServiceListByType(int proxyType) {

		byte[] btBuffer = null;

		List ips = getWupProxyList(proxyType);
		// A null or empty list, or an encoding exception, yields null.
		if (null != ips && !ips.isEmpty()) {
			JoinIPInfo wupServiceList = new JoinIPInfo();
			try {
				wupServiceList.vIPList = new ArrayList();
				wupServiceList.vIPList.addAll(ips );
				btBuffer = WupUtils.encode(wupServiceList);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return btBuffer;
	}
	
	@Override
	public void onGuidChanged(byte[] guid) {
		// Later calls to getUserInfo send this guid.
		mUserInfoHolder.setGuid(guid);

	}
	
	@Override
	public void onReceiveAllData(int operType,
			int reqID,
			int reqType,
			QRomWupReqExtraData reqExtraData,
			QRomWupRspExtraData respExtraData,
			String functionName,
			byte[] data) {
		try {
            RemoteCallback callback = RemoteManager.getInstance().getCallback(operType);
            if( null != callback){
                Bundle bundle = new Bundle();
                // resultCode 0 marks success. The error path uses the same onResult code and
                // differs only by resultCode -1 in the bundle.
                bundle.putInt("resultCode", 0);
                bundle.putInt("reqId", reqID);
                bundle.putInt("reqType", reqType);
                bundle.putByteArray("wupdata", data);
                System.err.println("response = " + data);
                callback.onResult(0, bundle);
            }
        } catch (Exception e) {
            new StringBuilder("onReceivedAllData -> IRemoteCallback exception: reqID = ")
                .append(reqID).append(" modelType = ").append(operType).append(" operType = ").append(reqType);
        }
		
		// 增加统计
		if( null != respExtraData && isStaticService(functionName)){
			UserStatAction.recordCount("QLAUNCHER_WIFI_RECORD_516");
			UserStatAction.recordFlow("QLAUNCHER_WIFI_RECORD_513", String.valueOf(respExtraData.mConnectTime));
			UserStatAction.recordFlow("QLAUNCHER_WIFI_RECORD_514", String.valueOf(respExtraData.mConnectTime));
			UserStatAction.recordFlow("QLAUNCHER_WIFI_RECORD_515", String.valueOf(respExtraData.mConnectTime));
		}
		
	}
	
	/**
	 * 判定是否是静态服务
	 * @param serviceName 服务名称
	 * @return true 是静态服务
	 */
	private boolean isStaticService( String serviceName){
		
		boolean ret = false;
		
		// A null or empty name never counts as a static service.
		if( StringUtils.isEmpty(serviceName)){
			ret = false;
		}
		else if( mStaticServiceList.contains(serviceName)){
			ret = true;
		}
		
		return ret;
	}
	
	@Override
	public void onReceiveError(int operType,
			int reqID,
			int reqType,
			QRomWupReqExtraData reqExtraData,
			QRomWupRspExtraData respExtraData,
			String functionName,
			int ErrCode,
			String desp){
		try {
        	RemoteCallback callback = RemoteManager.getInstance().getCallback(operType);
            if( null != callback){
                Bundle bundle = new Bundle();
                bundle.putInt("resultCode", -1);
                bundle.putInt("reqId", reqID);
                bundle.putInt("reqType", reqType);
                bundle.putInt("errId", ErrCode);
                bundle.putString("desc", desp);
                callback.onResult(0, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder("onReceivedError -> IRemoteCallback exception msg = ")
            .append(e.getMessage());
        }
		
		// 增加统计
		if( null != respExtraData && isStaticService(functionName)){
			UserStatAction.recordCount("QLAUNCHER_WIFI_RECORD_517");
		}
	
	}
	
	/**
     * 发送请求
     */
    public int requestWupNoRetry(int optType, UniPacket wupPacket) {
        // Delegates to the base overload with 0 as the first argument.
        return requestWupNoRetry(0, optType, wupPacket);
    }
    
    /**
     * 发送请求
     */
    public int requestWup(WupRequestEntry requestEntry) {
    	int reqID = -1;
        if(requestEntry != null) {
        	// A null entry returns -1 without sending; otherwise the id from the base request
        	// method is returned.
        	reqID = requestWupNoRetry(
        			requestEntry.reqType,
        			requestEntry.errorCode,
        			requestEntry.wupData,
        			requestEntry.reqExtraData,
        			requestEntry.errorDesc,
        			requestEntry.traceId,
        			requestEntry.requestTime
        	);
        } 
        return reqID;
    }
	
	/**
	 * 获取语言信息
	 */
	private int getUserInfoLang(Context context) {
		
		// 0 for a Chinese locale, which includes an unknown locale, and 1 otherwise.
		return RemoteEnv.isChineseLocale(context) ? 0 : 1;
		
	}

}
