/*
 * Fetches recommended feeds for the find screen and hands them to FindMainView. doInBackground
 * posts a form with tab, limit, the fragment's GPS coordinates and an empty clientIp, plus a
 * device-id, Referer, Apn and content-type header. It parses the reply through FindDataManager
 * into fragment.mFeedsList; any failure leaves an empty list there instead. onPostExecute then
 * reads the network state and the list size to pick a message or a footer hint, and calls
 * updateFeeds with the same mode the task was built with.
 */
package com.tencent.qlauncher.find;

import TRom.FindGeoInfo;

import android.os.SystemClock;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.find.data.FindDataManager;
import com.tencent.qlauncher.find.model.FindConfig;
import com.tencent.qlauncher.net.HttpHelper;
import com.tencent.qqlauncher.R;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.remote.util.RemoteEnv;
import com.tencent.tms.remote.wup.network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import qrom.component.log.QRomLog;

final class FeedsLoadTask extends AsyncTaskCompat
{
	final FindMainFragment fragment;

    /**
     * mode = 0表示第一次加载，1表示头部追加，2表示尾部追加
     */
	private int mode = 0;

	public FeedsLoadTask(FindMainFragment fragment, int mode)
	{
		this.fragment = fragment;
		this.mode = mode;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return loadFeeds((Void[]) params);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		onFeedsLoaded((Void) result);
	}

    private Void loadFeeds(Void... params)
    {
		// Refreshes NetworkUtil's cached state first, so that getNetworkType below reads the
		// current network type for the Apn header.
		NetworkUtil.refresh(LauncherApp.getInstance());
        /** 包装请求头部信息 */
        final BasicHeader header = new BasicHeader("V-IMEI", DeviceUtils.getImei(LauncherApp.getInstance()));
        QRomLog.i("FindMainFragment", "V-IMEI:" + DeviceUtils.getImei(LauncherApp.getInstance()));
        
        // The coordinates read here travel as "longitude,latitude" in the gps field; for example
        // 113.9 and 22.5 become "113.9,22.5".
        final FindGeoInfo info = fragment.mFindLBSManager.getGeoInfo();
        
        QRomLog.i("FindMainFragment", "userGeoInfo:" + info.dLongitude + "," + info.dLatitude);
        try
		{
			final BasicNameValuePair tab = new BasicNameValuePair("tab", "98");
			final BasicNameValuePair limit = new BasicNameValuePair("limit", "10");
			final BasicNameValuePair gps = new BasicNameValuePair("gps", info.dLongitude + "," + info.dLatitude);
			final BasicNameValuePair clientIP = new BasicNameValuePair("clientIp", "");
			/** 包装请求体 */
			final List<BasicNameValuePair> pairList = new ArrayList<BasicNameValuePair>();
			pairList.add(tab);
			pairList.add(limit);
			pairList.add(gps);
			pairList.add(clientIP);

			// The form is encoded as UTF-8, and the response bytes are decoded as UTF-8 as well.
			UrlEncodedFormEntity encodedForm = new UrlEncodedFormEntity(pairList,"utf-8");
			HttpPost httpPost = HttpHelper.createPost("http://feeds.example/api/recommend", encodedForm, header);
			// 添加Referer
			httpPost.addHeader("Referer", "http://home.example");
			// 添加网络类型
			httpPost.addHeader("Apn", getNetworkType());
			// 添加ContentType
			httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
	
			/** 发送请求获取信息 */
			final String feedsJson = new String(HttpHelper.execute(httpPost), "utf-8");
			fragment.mFeedsList = FindDataManager.getInstance().parseFeedsList(feedsJson);
		}
        catch (Exception ex)
		{
        	// Any failure, whether encoding, transport or parsing, leaves a non-null empty list,
        	// so the size check in onFeedsLoaded sees zero and shows an error or a retry hint.
        	fragment.mFeedsList = new ArrayList<FindConfig>();
			ex.printStackTrace();
		}
        
        return null;
    }

	/**
	 * 获取网络类型
	 */
	private static String getNetworkType()
	{
		// Maps 4 to "wifi", 16 to "3g" and 17 to "4g"; every other value falls back to "wifi".
		String anpqq = "wifi";
		final int type = NetworkUtil.getLastNetworkType();
		switch (type)
		{
		case 4:
		{
			anpqq = "wifi";
			break;
		}
		case 16:
		{
			anpqq = "3g";
			break;
		}
		case 17:
		{
			anpqq = "4g";
			break;
		}
		}

		return anpqq;
	}

    private void onFeedsLoaded(Void feed_list)
    {
        // For modes 0 and 1 without a network, only a toast is shown and processing goes on, so
        // the view is still updated, with the empty list. Mode 2 without a network shows the
        // footer's load-again text and stops, so updateFeeds is not called.
        if (!RemoteEnv.isNetworkAvailable(LauncherApp.getInstance())
                && (mode == 0 || 1 == mode))
        {
            Toast.makeText(LauncherApp.getInstance(), R.string.feeds_net_err, Toast.LENGTH_SHORT).show();
        }
        else if (!RemoteEnv.isNetworkAvailable(LauncherApp.getInstance())
                && 2 == mode)
            {
            /** 尾部加载时无网络，提示重新加载 */
            if (fragment.mFindMainView != null)
            {
                fragment.mFindMainView.showLoadAgain();
            }

            return;
        }

		// With items, the load time is kept in mLastUpdateTime and a counter is reported with the
		// item count. With none, a tail load (mode 2) shows a request-again footer, and modes 0
		// and 1 show a toast.
		if (fragment.mFeedsList.size() != 0)
		{
			fragment.mLastUpdateTime = SystemClock.elapsedRealtime();
			FindDataManager.getInstance().reportWifiCountWithValue(
                    "QLAUNCHER_WIFI_COUNT_1513", fragment.mFeedsList.size());
		}
        else if (mode != 0 && 1 != mode)
            {
            if (fragment.mFindMainView != null)
            {
                fragment.mFindMainView.showRequestAgain();
            }
        }
        else
            {
            Toast.makeText(LauncherApp.getInstance(), R.string.feeds_request_err, Toast.LENGTH_SHORT).show();
        }

		// For a head refresh (mode 1), animateBack hides the pull header before the new items are
		// prepended in updateFeeds.
		if (fragment.mFindMainView != null)
		{
			if (1 == mode)
			{
				fragment.mFindMainView.animateBack();
			}
			/** 更新View */
			fragment.mFindMainView.updateFeeds(fragment.mFeedsList, mode);
		}
    }
}
