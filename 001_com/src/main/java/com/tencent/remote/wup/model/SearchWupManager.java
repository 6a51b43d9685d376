/*
 * A lazily created, single-instance WUP manager for search that is built on the launcher
 * application context. startWup calls the base startup and then records that it ran, and
 * getWupProxyList maps a proxy type code to the matching list from the base class. The receive and
 * GUID callbacks ignore their input.
 */
package com.tencent.remote.wup.model;

import android.content.Context;

import com.tencent.qlauncher.LauncherApp;

import java.util.ArrayList;
import java.util.List;

import qrom.component.wup.QRomComponentWupManager;
import qrom.component.wup.QRomWupReqExtraData;
import qrom.component.wup.QRomWupRspExtraData;

public class SearchWupManager extends QRomComponentWupManager {

	public static final String TAG = "SearchWupManager";
	private static SearchWupManager mInstance = null;
	/**
	 * Read once when the single instance is constructed.
	 */
	private Context mContext = LauncherApp.getInstance();
	private boolean mIsStartUp = false;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized SearchWupManager getInstance() {
		if (null == mInstance) {
			mInstance = new SearchWupManager();
		}
		return mInstance;
	}

	private SearchWupManager() {
	}

	public void startWup() {
		startup(mContext);
		// Set only after startup returns, so the flag stays false if startup throws.
		mIsStartUp = true;
	}

	public boolean isStarted() {
		return mIsStartUp;
	}

	public List getWupProxyList(int proxyType) {
		switch (proxyType) {
		case 6:
			return getCurApnProxyList();
		case 4:
			return getCurSocketProxyList();
		default:
			break;
		}
		// Any type other than 6 or 4 gets an empty list instead of null.
		return new ArrayList<Object>(0);
	}

	@Override
	public void onReceiveAllData(int cmd, int seq, int code,
			QRomWupReqExtraData reqExtraData, QRomWupRspExtraData rspExtraData,
			String funcName, byte[] data) {
	}

	@Override
	public void onReceiveError(int cmd, int seq, int code,
			QRomWupReqExtraData reqExtraData, QRomWupRspExtraData rspExtraData,
			String funcName, int errorCode, String errorMsg) {
	}

	@Override
	public void onGuidChanged(byte[] guid) {

	}

}
