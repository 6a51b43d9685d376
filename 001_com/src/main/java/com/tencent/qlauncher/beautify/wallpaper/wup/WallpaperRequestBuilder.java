/*
 * Builds the request packets for online wallpapers. Both overloads fill a request struct and wrap
 * it with WupUtils.createRequest under the same service and request names; they differ only in the
 * function they call and in their fields. A request size of zero or below becomes one page of 18.
 */
package com.tencent.qlauncher.beautify.wallpaper.wup;

import OPT.GetWallPaperColumnReq;
import OPT.GetWallPaperReq;
import OPT.UserInfo;

import com.qq.jce.wup.UniPacket;
import com.tencent.tms.remote.wup.util.WupUtils;

/**
 * 构造在线壁纸的 WUP 请求包（服务 qubewallpaper，请求名 stReq，回包 stRsp）
 */
public final class WallpaperRequestBuilder {
    /** 一页的壁纸数 */
    private static final int PAGE_SIZE = 18;

    /**
     * Has only static builders and is never instantiated.
     */
    private WallpaperRequestBuilder() {
    }

    /**
     * 栏目、分组或标签下的壁纸（getWallPaperColumn）
     *
     * @param needColumnList 同时要栏目列表
     * @param needTagList 要每日精选的标签列表
     * @param reqStart 已缓存的条数，服务器从其后返回
     * @param reqSize 要的条数，0 及以下取一页
     * @param version 客户端的数据版本
     */
    public static UniPacket buildRequest(UserInfo userInfo, boolean needColumnList, boolean needTagList,
            int columnId, int groupId, int tagId, int reqStart, int reqSize, int version) {
        GetWallPaperColumnReq req = new GetWallPaperColumnReq();
        req.stUserInfo = userInfo;
        req.bNeedColumnList = needColumnList;
        req.bNeedTagList = needTagList;
        req.iColumnId = columnId;
        req.iGroupId = groupId;
        req.iTagId = tagId;
        req.uiReqStart = reqStart;
        // A reqSize of 0 or -1 sends 18; a reqSize of 30 is sent as it is.
        req.uiReqSize = reqSize > 0 ? reqSize : PAGE_SIZE;
        req.uiVersion = version;
        return WupUtils.createRequest("qubewallpaper", "getWallPaperColumn", "stReq", req);
    }

    /**
     * 一个分组的壁纸（getWallPaper），wallpaperType 为壁纸类型
     */
    public static UniPacket buildRequest(UserInfo userInfo, int wallpaperType, int groupId, int reqStart, int reqSize) {
        // Uses the same page-size fallback. The constructor takes userInfo, group, start, size and
        // type, in that order.
        GetWallPaperReq req = new GetWallPaperReq(userInfo, groupId, reqStart, reqSize > 0 ? reqSize : PAGE_SIZE, wallpaperType);
        return WupUtils.createRequest("qubewallpaper", "getWallPaper", "stReq", req);
    }
}
