/*
 * Routes the results of network requests to the search managers by operation code, as one shared
 * request handler. initManager must run first: it starts the base handler and supplies the context
 * used to save update times. Each answer is passed on with true and its bytes, each failure with
 * false and null, so the managers learn of both outcomes.
 */
package com.tencent.tms.search.info;

import android.content.Context;

import com.tencent.tms.remote.wup.request.WupRequestBase;
import com.tencent.tms.search.main.AppCardManager;
import com.tencent.tms.search.main.RecommendWordManager;
import com.tencent.tms.search.main.SearchHotNetManager;
import com.tencent.tms.search.main.WebCardManager;
import com.tencent.tms.search.ui.SearchWaitScreenFrame;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.search.util.SearchPrefUtils;

import qrom.component.log.QRomLog;
import qrom.component.wup.QRomWupReqExtraData;

public class SearchWupManager extends WupRequestBase
{

	private static SearchWupManager instance = null;

	private Context context;
	

	public static synchronized SearchWupManager getManager()
	{
		if (instance == null)
			instance = new SearchWupManager();
		return instance;
	}

	protected SearchWupManager()
	{
		super(SearchWupManager.class.getName());
	}

	/**
	 * Reports the registered flag, which initManager sets to true after starting the base handler.
	 */
	public final boolean isReady()
	{
		return super.registered;
	}
	
	public final void initManager(Context context) {
		this.context = context;
		super.start(this.context);
		registered = true;
	}

	@Override
    public final boolean onWupResponse(int reqId, byte[] data, int oper,
        QRomWupReqExtraData extraData)
	{
		QRomLog.i("SearchWupManager", "onDispatchWupEndData -> reqid = " + reqId
				+ " operType = " + oper);

		// Only 1600, 1603 and 1604 record an update time, and only on success; 1602 and unknown
		// codes save nothing.
		switch (oper) {
		case 1600:
			SearchLog.debug("SearchWupManager", "onReceiveAllData() need time = "
					+ (System.currentTimeMillis() - SearchWaitScreenFrame.lastRefreshTime)/1000f);
			// Codes 1600 and 1602 both go to the hot words manager, told apart by the last
			// argument, 1 or 2.
			RecommendWordManager.getInstance().requestHotWords(true, data, 1);
			SearchPrefUtils.saveLong(context,
					"KEY_UPDATE_RECOMMEND_WORD_TIME", System.currentTimeMillis());
			break;
		case 1601:
			WebCardManager.getInstance().handleResponse(true, data);
			break;
		case 1602:
			SearchLog.debug("SearchWupManager", "onReceiveAllData() need time = "
					+ (System.currentTimeMillis() - SearchWaitScreenFrame.lastRefreshTime)/1000f);
			RecommendWordManager.getInstance().requestHotWords(true, data, 2);
			break;
		case 1603:
			AppCardManager.getInstance().handleAppCardBytes(true, data);
			SearchPrefUtils.saveLong(context,
					"KEY_UPDATE_APPCARD_TIME", System.currentTimeMillis());
			break;

		case 1604:
			SearchHotNetManager.getInstance().handleNetData(true, data);
			SearchPrefUtils.saveLong(context,
					"KEY_UPDATE_HOTNET_TIME", System.currentTimeMillis());
			break;
		}
		// Returns true for every code, known or not.
		return true;
	}

	@Override
    public final boolean onWupError(int reqId, int oper, int errCode, String errMsg,
        QRomWupReqExtraData extraData)
	{

		QRomLog.i("SearchWupManager", "onDispatchWupErr -> reqid = " + reqId
				+ " operType = " + oper);

		// Failures save no update time, so the stored times change only on successful fetches.
		switch (oper) {
		case 1600:
			RecommendWordManager.getInstance().requestHotWords(false, null, 1);
			break;
		case 1601:
			WebCardManager.getInstance().handleResponse(false, null);
			break;
		case 1602:
			RecommendWordManager.getInstance().requestHotWords(false, null, 2);
			break;
		case 1603:
			AppCardManager.getInstance().handleAppCardBytes(false, null);
			break;
		case 1604:
			SearchHotNetManager.getInstance().handleNetData(false, null);
			break;
		}
		return true;
	}

}
