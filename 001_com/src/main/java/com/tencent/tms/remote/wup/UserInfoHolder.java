/*
 * Holds one UserInfo record plus language code, LC id and channel id. load fills the record with
 * SDK level, package name, QIMEI, QUA and language fields, IMEI and screen size. clear swaps in an
 * empty record, so a full refresh is clear followed by load. getUserInfo fills a missing IMEI each
 * time it is read.
 */
package com.tencent.tms.remote.wup;

import OPT.UserInfo;

import android.content.Context;
import android.os.Build;

import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.remote.RemoteManager;
import com.tencent.tms.remote.util.RemoteEnv;
import com.tencent.tms.remote.util.StringUtils;

import qrom.component.wup.QRomQuaFactory;

public final class UserInfoHolder {
	
	public final void clear() {
		// languageCode, lcId and channelId are not reset and keep their values until the next
		// load.
		userInfo = new UserInfo();
	}

	/**
	 * Only load is synchronized; the getters and setters take no lock.
	 */
	public synchronized final void load(Context context) {
		userInfo.iRomVersion = Build.VERSION.SDK_INT;
		userInfo.sPackageName = RemoteEnv.getPackageName();
		String qimei = UserStatAction.getQimei(context);
		userInfo.sQIMEI = qimei;
		fillQuaInfo(context);
		fillDeviceInfo(context);
	}
	
	public final String getLcId() {
		return lcId;
	}
	
	public final String getLanguageCode() {
		return languageCode;
	}
	
	public final UserInfo getUserInfo() {
		// While the IMEI stays empty it is fetched again on every read, using RemoteManager's
		// context rather than the one given to load.
		if (StringUtils.isEmpty(userInfo.sIMEI)) {
			setImei(DeviceUtils.getImei(RemoteManager.getInstance().getContext()));
		}
		return userInfo;
	}
	
	public final byte[] getGuid() {
		return userInfo.getVGUID();
	}
	
	public final void setGuid(final byte[] guid) {
		userInfo.setVGUID(guid);
	}
	
	private void setQua(String qua) {
		userInfo.setSQUA(qua);
	}
	
	public final String getImei() {
		return userInfo.sIMEI;
	}
	
	private void setLc(String lc) {
		userInfo.setSLC(lc);
	}
	
	private void setImei(String imei) {
		userInfo.setSIMEI(imei);
	}
	
	private void setScreenHeight(int scrHeight) {
		userInfo.iScreenHeight = scrHeight;
	}
	
	public final int getScreenHeight() {
		return userInfo.iScreenHeight;
	}
	
	private void setScreenWidth(int scrWidth) {
		userInfo.iScreenWidth = scrWidth;
	}
	
	public final int getScreenWidth() {
		return userInfo.iScreenWidth;
	}
	
	private void fillDeviceInfo(Context context) {
		setImei(DeviceUtils.getImei(context));
		int w = ScreenMetrics.getInstance(context).getWidth();
		int h = ScreenMetrics.getInstance(context).getHeight();
		// 宽取较小值，高取较大值
		if (w > h) {
			int tmp = h;
			h = w;
			w = tmp;
		}
		
		setScreenWidth(w);
		setScreenHeight(h);
	}
	
	private void fillQuaInfo(Context context) {
		String qua = QRomQuaFactory.buildQua(context);
		setQua(qua);
		languageCode = QRomQuaFactory.getLC(context);
		setLc(languageCode);
		lcId = QRomQuaFactory.getLCID(context);
		channelId = QRomQuaFactory.getCurCHID(context);
	}
	
	private UserInfo userInfo = new UserInfo();
	private String languageCode;
	private String lcId;
	private String channelId;
	
}
