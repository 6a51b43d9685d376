/*
 * Runs a two-step home recommendation refresh and caches its result for the UI. refresh starts
 * RecommendLoadTask, which gathers the locally known themes and passes them to submitSelection
 * (command 402). The 402 reply reaches onThemeResult, which calls reportStats to send the
 * recommendation request (command 401) with the current theme and wallpaper counts. The 401 reply
 * reaches onRecommendResult, which parses banners, themes and wallpapers into a RecommendData
 * stored under key 16 in resultCache, clears the loading flag and posts message 145 so the weakly
 * held listener is told on the main thread. The getters then look up the stored ids in the banner,
 * theme and wallpaper stores.
 */
package com.tencent.qlauncher.beautify.opt.recommend;

import OPT.WallPaperInfo;

import TRom.GetHomeRecommRsp;
import TRom.HomeBannerInfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.beautify.banner.BannerLauncher;
import com.tencent.qlauncher.beautify.banner.cache.BannerCache;
import com.tencent.qlauncher.beautify.banner.model.BannerInfo;
import com.tencent.qlauncher.beautify.model.GroupResponse;
import com.tencent.qlauncher.beautify.opt.request.RecommendRequestFactory;
import com.tencent.qlauncher.beautify.opt.request.WupRequestSender;
import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.beautify.theme.remote.ThemeRemoteManager;
import com.tencent.qlauncher.beautify.theme.remote.ThemeRequests;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import qrom.component.wup.QRomWupReqExtraData;

public class HomeRecommendManager implements Handler.Callback {
    private static HomeRecommendManager instance;
    /**
     * Monitor object for the loading flag; a zero-length array is enough because only its identity
     * is used.
     */
    private byte[] lock = new byte[0];
    /**
     * True from refresh until onRecommendResult runs, whether it reports success or failure; while
     * it is set, further refresh calls do nothing.
     */
    private boolean loading;

    private HomeRecommendManager() {
    }

    /**
     * Lazily creates the single shared manager; every WupRequestSender callback reaches it through
     * here.
     */
    public static HomeRecommendManager getInstance() {
        if (instance == null) {
            synchronized (HomeRecommendManager.class) {
                instance = new HomeRecommendManager();
            }
        }
        return instance;
    }

    /**
     * Bound to the main looper, so listener callbacks posted from onRecommendResult run on the
     * main thread whatever thread delivered the network reply.
     */
    private MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
    /**
     * Holds the latest parsed RecommendData under key 16, the only key the shown code reads or
     * writes; each successful parse replaces the whole entry.
     */
    private ConcurrentHashMap resultCache = new ConcurrentHashMap();

    /**
     * Starts the refresh chain unless one is in flight; the flag is set before the task starts, so
     * a second call made meanwhile sees it.
     */
    public final void refresh() {
        if (!isLoading()) {
            setLoading(true);
            (new RecommendLoadTask(this)).execute(new Void[0]);
        }
    }

    /**
     * Sends the recommendation request (command 401) with the sizes of the theme and wallpaper
     * lists that can currently be resolved; before any result is cached, both sizes are 0. The
     * extra string "-6" is attached to the request.
     */
    private void reportStats() {
        int themeCount = getThemeList().size();
        int wallpaperCount = getWallpaperList().size();
        LauncherApp launcherApp = LauncherApp.getInstance();
        UniPacket packet = RecommendRequestFactory.buildRequest(WupRequestSender.getInstance().getRomBaseInfo(launcherApp), themeCount, wallpaperCount);
        QRomWupReqExtraData qRomWupReqExtraData = new QRomWupReqExtraData();
        qRomWupReqExtraData.extraStr = "-6";
        WupRequestSender.getInstance().send(401, packet, 10000, true, qRomWupReqExtraData);

    }

    /**
     * Handles both outcomes of the 401 request and the failure path of the 402 request. The
     * loading flag is cleared first. A failure or an unparsable body leaves the previously cached
     * result in place, but the listener is still notified.
     */
    public final void onRecommendResult(boolean isSuccess, byte[] response, QRomWupReqExtraData requestData) {
        setLoading(false);
        if (isSuccess) {
            JceStruct wupResponse = WupUtils.parseResponse(response, "stRsp");
            if (wupResponse != null) {
                this.parseRecommendRsp(wupResponse);
            }
        }
        // parseExtraInt turns the request's extra string into a count, or -1; the message is
        // posted rather than delivered directly so that the listener runs on the main looper.
        int totalRsp = parseExtraInt(requestData);
        GroupResponse groupResponse = new GroupResponse(isSuccess, totalRsp, 0);
        handler.createMessage(145, groupResponse).sendToTarget();
    }

    /**
     * Builds a fresh RecommendData from the reply and publishes it only at the end, so readers see
     * either the old result or the new one whole. A list that is null or empty in the reply leaves
     * the matching id list null, which the getters treat as no items.
     */
    private void parseRecommendRsp(JceStruct response) {
        GetHomeRecommRsp rsp = (GetHomeRecommRsp) response;
        RecommendData recommendData = new RecommendData();

        ArrayList vHomeBanner = rsp.vHomeBanner;
        if (vHomeBanner != null && !vHomeBanner.isEmpty()) {
            List bannerIds = new ArrayList();
            Iterator iterator = vHomeBanner.iterator();
            while (iterator.hasNext()) {
                HomeBannerInfo bannerInfo = (HomeBannerInfo) iterator.next();
                BannerInfo myBannerInfo = new BannerInfo(bannerInfo);
                // A banner is kept only when isThemeBannerValid returns false and its iBannerID is
                // new; for ids 5, 5, 7 the list becomes [5, 7], and only the first banner 5 is
                // cached under group 16.
                if (!BannerLauncher.isThemeBannerValid(myBannerInfo) && !bannerIds.contains(Integer.valueOf(bannerInfo.iBannerID))) {
                    BannerCache.getInstance().addBanner(16, myBannerInfo);
                    bannerIds.add(Integer.valueOf(bannerInfo.iBannerID));
                }
            }

            recommendData.setBannerIds(bannerIds);
        }

        recommendData.setThemeDesc(rsp.sHomeThemeDesc);

        ArrayList vHomeTheme = rsp.vHomeTheme;
        if (vHomeTheme != null && !vHomeTheme.isEmpty()) {
            List baseThemeList = new ArrayList();
            List themeList = new ArrayList();
            // The ids returned by addOnlineThemes are the ones getThemeList later looks up with
            // findTheme.
            themeList = ThemeDataManager.getInstance().addOnlineThemes(vHomeTheme);
            recommendData.setThemeIds(themeList);
        }

        List wallpaperIds = null;
        recommendData.setWallpaperDesc(rsp.sHomeWPDesc);

        ArrayList vHomeWallPaper = rsp.vHomeWallPaper;
        if (vHomeWallPaper != null && !vHomeWallPaper.isEmpty()) {
            wallpaperIds = new ArrayList();
            List wallpapers = new ArrayList();
            Iterator wallpaperIterator = vHomeWallPaper.iterator();
            while (wallpaperIterator.hasNext()) {
                WallPaperInfo wallPaperInfo = (WallPaperInfo) wallpaperIterator.next();

                // Wallpapers are deduplicated by iId, keeping the first of each; the kept items
                // are handed to WallpaperDataManager as group -6.
                if (!wallpaperIds.contains(Integer.valueOf(wallPaperInfo.iId))) {
                    wallpaperIds.add(Integer.valueOf(wallPaperInfo.iId));
                    wallpapers.add(new WallpaperItem(wallPaperInfo));
                }
            }

            recommendData.setWallpaperIds(wallpaperIds);
            WallpaperDataManager.getInstance().setGroupWallpapers(-6, wallpapers);
        }
        resultCache.put(16, recommendData);
    }


    /**
     * Returns null, not an empty list, when nothing is cached or the reply had no usable banners;
     * otherwise returns the cached banner objects for the stored ids.
     */
    public final List getBanners() {
        RecommendData recommendData = (RecommendData) resultCache.get(16);
        if (recommendData != null) {
            List bannerIds = recommendData.getBannerIds();
            if (bannerIds != null && !bannerIds.isEmpty()) {
                return BannerCache.getInstance().getBanners(bannerIds);
            }
        }
        return null;
    }


    /**
     * Looks up each stored theme id with findTheme and silently drops ids it no longer finds;
     * returns an empty list when nothing is cached.
     */
    public final List getThemeList() {
        List bannerIds = new ArrayList();
        RecommendData recommendData = (RecommendData) resultCache.get(16);
        if (recommendData != null) {
            List themeIds = recommendData.getThemeIds();
            if (themeIds != null && !themeIds.isEmpty()) {
                Iterator iterator = themeIds.iterator();
                while (iterator.hasNext()) {
                    ThemeInfo themeInfo = ThemeDataManager.getInstance().findTheme((Integer) iterator.next());
                    if (themeInfo != null) {
                        bannerIds.add(themeInfo);
                    }
                }
            }
        }
        return bannerIds;
    }


    /**
     * Uses the same lookup pattern for wallpapers through getWallpaperAt; the result is never
     * null, so reportStats can take its size directly.
     */
    public final List getWallpaperList() {
        List wallpapers = new ArrayList();
        RecommendData recommendData = (RecommendData) resultCache.get(16);
        if (recommendData != null) {
            List wallpaperIds = recommendData.getWallpaperIds();
            if (wallpaperIds != null && !wallpaperIds.isEmpty()) {
                Iterator iterator = wallpaperIds.iterator();
                while (iterator.hasNext()) {
                    WallpaperItem wallpaperItem = WallpaperDataManager.getInstance().getWallpaperAt((Integer) iterator.next());
                    if (wallpaperItem != null) {
                        wallpapers.add(wallpaperItem);
                    }
                }
            }
        }
        return wallpapers;
    }

    /**
     * Both description getters return null until a reply has been parsed, or when the reply's
     * field was null.
     */
    public final String getThemeDesc() {
        RecommendData recommendData = (RecommendData) resultCache.get(16);
        return recommendData != null ? recommendData.getThemeDesc() : null;
    }

    public final String getWallpaperDesc() {
        RecommendData recommendData = (RecommendData) resultCache.get(16);
        return recommendData != null ? recommendData.getWallpaperDesc() : null;
    }

    private boolean isLoading() {
        synchronized (lock) {
            return loading;
        }
    }

    /**
     * Synchronizes on both this and lock; isLoading uses only lock, which is enough because every
     * access to loading goes through lock.
     */
    private synchronized void setLoading(boolean loading) {
        synchronized (lock) {
            this.loading = loading;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 145 carrying a GroupResponse is acted on; returning false lets the Handler
        // go on with its own handling as usual.
        switch (msg.what) {
            case 145:
                if (msg.obj != null && msg.obj instanceof GroupResponse) {
                    GroupResponse response = (GroupResponse) msg.obj;
                    notifyListener(response);
                }
                break;

            default:
                break;
        }
        return false;
    }

    private void notifyListener(GroupResponse groupResponse) {
        if (groupResponse != null) {

            boolean success = groupResponse.success;
            int rspCount = groupResponse.rspCount;
            int groupId = groupResponse.groupId;

            // The listener is held weakly, so a listener that has been garbage-collected simply
            // gets no callback.
            if (listenerRef != null && listenerRef.get() != null) {
                ((RecommendListener) listenerRef.get()).onRecommendChanged(success, groupId, rspCount);
            }
        }
    }

    private WeakReference listenerRef;

    /**
     * The manager keeps only a weak reference, so the caller must hold the listener strongly for
     * as long as it wants callbacks; passing null removes it.
     */
    public final void setListener(RecommendListener recommendListener) {
        if (recommendListener != null) {
            listenerRef = new WeakReference(recommendListener);
        } else {
            listenerRef = null;
        }
    }

    /**
     * Returns -1 unless the extra string is non-empty and all digits. A minus sign is not a digit,
     * so "-6" gives -1, while "12" gives 12.
     */
    private static int parseExtraInt(QRomWupReqExtraData requestData) {
        return requestData != null && !TextUtils.isEmpty(requestData.extraStr) && TextUtils.isDigitsOnly(requestData.extraStr) ? Integer.valueOf(requestData.extraStr).intValue() : -1;
    }

    /**
     * Sends the start-page request (command 402) listing the given themes, with extra string "-6"
     * and column and class ids of -1. Returns true when the sender returns a non-negative value,
     * and false when the request could not be built or the send result is negative.
     */
    public static boolean submitSelection(List themes) {
        UniPacket request = ThemeRequests.requestStartPage(WupRequestSender.getInstance().getRomBaseInfo(LauncherApp.getInstance()), true, 0, 0, FeatureConfig.getInstance().getChannelId(), "", themes);

        if (request != null) {
            QRomWupReqExtraData extraData = new QRomWupReqExtraData();
            extraData.extraStr = "-6";
            extraData.addWupReqExtraData("key_column_id", -1);
            extraData.addWupReqExtraData("key_class_id", -1);
            return WupRequestSender.getInstance().send(402, request, 10000L, true,
                    extraData) >= 0;
        }
        return false;
    }


    /**
     * Parses the start page when a body arrived, then always sends the 401 request, so the
     * recommendation step runs even when the body is null.
     */
    public final void onThemeResult(boolean success, byte[] response, QRomWupReqExtraData reqData) {
        if (response != null) {
            ThemeRemoteManager.getInstance().parseStartPage(response);
        }

        reportStats();
    }


}
