/*
 * Wraps the inputs in an HDIconReq, hands it to WupUtils.createRequest and returns the UniPacket
 * that comes back.
 */
package com.tencent.qlauncher.hdicons.wup;

import OPT.ApkDesc;
import OPT.HDIconReq;
import OPT.UserInfo;

import com.qq.jce.wup.UniPacket;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 构造高清图标查询的 WUP 请求包
 */
public final class UpdateRequestBuilder {
    private UpdateRequestBuilder() {
    }

    /**
     * @param scale 屏幕密度比例
     * @param apkDescs 要查询的应用（ApkDesc），各带当前的图标版本
     * @param userInfo 用户信息
     * @param startByHand 用户手动发起的查询
     */
    public static UniPacket build(float scale, List apkDescs, UserInfo userInfo, boolean startByHand) {
        // Copies apkDescs into a new ArrayList, so later changes to the caller's list do not reach
        // the request. Every element must be an ApkDesc.
        HDIconReq req = new HDIconReq(userInfo, new ArrayList<ApkDesc>((List<ApkDesc>) apkDescs), scale, startByHand);
        return WupUtils.createRequest("hdicon", "getHDIcon", "stHDIconReq", req);
    }
}
