/*
 * Builds the recommendation request packet that reportStats sends as command 401.
 */
package com.tencent.qlauncher.beautify.opt.request;

import TRom.GetHomeRecommReq;
import TRom.RomBaseInfo;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.remote.wup.util.WupUtils;

public final class RecommendRequestFactory {

    /**
     * Fills the request with the theme and wallpaper counts, version 0, the ROM info and the
     * screen's real height and width, then wraps it under servant "qubetheme", function
     * "getHomeRecommInfo" and key "stReq". Any exception while packing is printed and null is
     * returned, so callers get null instead of an exception.
     */
    public static UniPacket buildRequest(RomBaseInfo romBaseInfo, int themeCount, int wallpaperCount) {
        GetHomeRecommReq getHomeRecommReq = new GetHomeRecommReq();
        getHomeRecommReq.setIThemeCount(themeCount);
        getHomeRecommReq.setIWPCount(wallpaperCount);
        getHomeRecommReq.setIVersion(0);
        getHomeRecommReq.setStRomBaseInfo(romBaseInfo);
        getHomeRecommReq.iScreenHeight = ScreenMetrics.getInstance(LauncherApp.getInstance()).getRealHeight();
        getHomeRecommReq.iScreenWidth = ScreenMetrics.getInstance(LauncherApp.getInstance()).getWidth();
        UniPacket wupPacket = null;
        try {
            wupPacket = WupUtils.buildPacket("qubetheme", "getHomeRecommInfo", "stReq", getHomeRecommReq);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return wupPacket;
    }
}
