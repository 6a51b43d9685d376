/*
 * Reads every server field once at construction and exposes them through getters; pri is kept only
 * for the round trip in constructBannerInfo.
 */
package com.tencent.qlauncher.beautify.banner.model;

import TRom.HomeBannerInfo;

/**
 * 美化界面的横幅信息，由服务器下发的 HomeBannerInfo 转换而来
 */
public class BannerInfo {
    private int bannerId;
    private String iconUrl;
    private int bannerType;
    private int subType;
    private String param;
    private String bnName;
    private int pri;
    private ActionInfo action;

    public BannerInfo(HomeBannerInfo info) {
        bannerId = info.iBannerID;
        iconUrl = info.sIconUrl;
        bannerType = info.eBannerType;
        subType = info.iSubType;
        param = info.sParam;
        bnName = info.sBnName;
        pri = info.iPri;
        // Action info is optional: without stAction, getAction returns null.
        if (info.stAction != null) {
            action = new ActionInfo(info.stAction);
        }
    }

    /** 转换回请求所用的结构 */
    public HomeBannerInfo constructBannerInfo() {
        // The action is not carried back: the last argument is always null, so a banner rebuilt
        // this way has no stAction.
        return new HomeBannerInfo(bannerId, iconUrl, bannerType, subType, param, bnName, pri, null);
    }

    public int getBannerId() {
        return bannerId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getBannerType() {
        return bannerType;
    }

    public int getSubType() {
        return subType;
    }

    public String getParam() {
        return param;
    }

    public String getBnName() {
        return bnName;
    }

    public ActionInfo getAction() {
        return action;
    }
}
