/*
 * Builds the request packets for four remote functions of the "qubetheme" service, each placed in
 * the "stReq" slot. Each method fills a request struct with the RomBaseInfo and its parameters,
 * then wraps it with WupUtils.createRequest. If building the packet throws, the stack trace is
 * printed and null is returned, so a null result means no packet was built.
 */
package com.tencent.qlauncher.beautify.theme.remote;

import TRom.GetRelatedThemeReq;
import TRom.GetStartPageReq;
import TRom.GetThemeColumnReq;
import TRom.LocalThemeInfo;
import TRom.RomBaseInfo;
import TRom.ThemeDetailNativeReq;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ThemeRequests {
    /**
     * The id list is set on the request as passed. The same list object is what ThemeRemoteManager
     * stores for matching the reply.
     */
    public static UniPacket requestThemeDetail(RomBaseInfo baseInfo, ArrayList themeIds) {
        UniPacket packet = null;
        ThemeDetailNativeReq req = new ThemeDetailNativeReq();
        req.setStRomBaseInfo(baseInfo);
        req.setVThemeId(themeIds);
        
        try {
            packet = WupUtils.createRequest("qubetheme", "getThemeDetailNative", "stReq", req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return packet;
    }

    /**
     * uiReqStart and uiReqSize are set on the request as given. A null installedThemeInfos sends
     * no local theme info.
     */
    public static UniPacket requestStartPage(RomBaseInfo baseInfo, boolean needBanner,
            int uiReqStart, int uiReqSize, String sChannel, String sMD5, List installedThemeInfos) {
        UniPacket packet = null;
        GetStartPageReq req = new GetStartPageReq();
        req.setStRomBaseInfo(baseInfo);
        req.setBNeedBanner(needBanner);
        req.setUiReqStart(uiReqStart);
        req.setUiReqSize(uiReqSize);
        req.setSChannel(sChannel);
        req.setSMD5(sMD5);

        // For a non-null list, even an empty one, a LocalThemeInfo is attached with diff update
        // enabled and two maps keyed by themeId. Example: a theme with id 5, priority 3 and a null
        // iconUrl gives mInfoVer {5=3} and mMd5 {5=""}.
        if (null != installedThemeInfos) {
            Map<Integer, Integer> mInfoVer = new HashMap<Integer, Integer>();
            Map<Integer, String> mMd5 = new HashMap<Integer, String>();
            // Each element must be a ThemeInfo, or the cast throws ClassCastException. For a
            // repeated themeId, the later entry overwrites the earlier one in both maps.
            for (Object infoObj : installedThemeInfos) {
                ThemeInfo themeInfo = (ThemeInfo) infoObj;
                mInfoVer.put(themeInfo.themeId, themeInfo.priority);
                mMd5.put(themeInfo.themeId,
                        themeInfo.iconUrl != null ? themeInfo.iconUrl : "");
            }
            LocalThemeInfo localThemeInfo = new LocalThemeInfo();
            localThemeInfo.setBNeedDiffUpdate(true);
            localThemeInfo.setMInfoVer(mInfoVer);
            localThemeInfo.setMMd5(mMd5);
            req.setStLocalInfo(localThemeInfo);
        }

        try {
            packet = WupUtils.createRequest("qubetheme", "getStartPage", "stReq", req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Copies each argument onto the request struct. uiVersion is a long.
     */
    public static UniPacket requestThemeColumn(RomBaseInfo baseInfo, boolean needBanner, int uiReqStart,
            int uiReqSize, String sChannel, String sMD5, int iClassId, int iColumnId, long uiVersion) {
        UniPacket packet = null;

        GetThemeColumnReq req = new GetThemeColumnReq();
        req.setSMD5(sMD5);
        req.setSChannel(sChannel);
        req.setStRomBaseInfo(baseInfo);

        req.setBNeedBanner(needBanner);
        req.setIClassId(iClassId);
        req.setIColumnId(iColumnId);
        req.setUiReqSize(uiReqSize);
        req.setUiReqStart(uiReqStart);
        req.setUiVersion(uiVersion);

        try {
            packet = WupUtils.createRequest("qubetheme", "getThemeColumnInfo", "stReq", req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * The screen size is sent with the related-theme request, along with the relation types, their
     * string parameters, paging values and the theme id.
     */
    public static UniPacket requestRelatedTheme(RomBaseInfo baseInfo, int relateTheme,
                                                String paramTheme, int startPage, int limitCount, int relateWallPaper,
                                                String paramWP, int themeID, int screenWidth, int screenHeight) {
        UniPacket packet = null;
        GetRelatedThemeReq req = new GetRelatedThemeReq();
        req.setStRomBaseInfo(baseInfo);
        req.setERelateTheme(relateTheme);
        req.setSParamTheme(paramTheme);
        req.setIStartPage(startPage);
        req.setILimitCount(limitCount);
        req.setERelateWallPaper(relateWallPaper);
        req.setSParamWP(paramWP);
        req.setIThemeID(themeID);

        req.setIScreenWidth(screenWidth);
        req.setIScreenHeight(screenHeight);
        try {
            packet = WupUtils.createRequest("qubetheme", "getRelatedThemeInfo", "stReq", req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packet;
    }

}
