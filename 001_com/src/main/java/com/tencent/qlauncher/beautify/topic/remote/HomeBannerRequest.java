/*
 * Builds the WUP packet that asks the qubetheme service's getHomeBannerInfo method for a banner's
 * content, tagging it with the device's base info and screen size.
 */
package com.tencent.qlauncher.beautify.topic.remote;

import TRom.GetHomeBannerReq;
import TRom.RomBaseInfo;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.banner.model.BannerInfo;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.remote.wup.util.WupUtils;

public final class HomeBannerRequest {

	/**
	 * 联网获取banner主题列表
	 */
	public static UniPacket requestHomeBanner(RomBaseInfo baseInfo,
			BannerInfo bannerInfo, int iStartIndex, int iCount) {

		GetHomeBannerReq req = new GetHomeBannerReq();

		req.setStRomBaseInfo(baseInfo);

		req.iScreenHeight = ScreenMetrics
				.getInstance(LauncherApp.getInstance()).getRealHeight();
		req.iScreenWidth = ScreenMetrics
				.getInstance(LauncherApp.getInstance()).getWidth();
		req.setIStartIndex(0);
		req.setStBannerInfo(bannerInfo.constructBannerInfo());
		req.setICount(18);

		// A failure while building the packet is printed and swallowed, so callers get null
		// instead of an exception and must check for it.
		UniPacket packet = null;
		try {
			packet = WupUtils.request("qubetheme",
					"getHomeBannerInfo", "stReq", req);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return packet;
	}
}
